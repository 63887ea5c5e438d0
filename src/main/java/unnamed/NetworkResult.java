/*
 * Records an outcome as a status code, an error and the elapsed time. The exception constructor
 * sets status 2 for CameraUnavailable or a wrapped TimeoutException, 1 for a wrapped
 * IllegalArgumentException, and 0 for anything else.
 */
package unnamed;

import android.os.SystemClock;

import java.net.URL;

public class NetworkResult {
   public int status;
   public Object error;
   public long elapsedMillis;

   public NetworkResult(long now, Exception cause) {
      Throwable t = cause;
      // now must come from SystemClock.elapsedRealtime for this difference to be a duration.
      this.elapsedMillis = SystemClock.elapsedRealtime() - now;
      if (cause instanceof CameraUnavailable) {
         this.status = 2;
         this.error = cause;
         return;
      }
      if (cause instanceof WrappedException) {
         // A WrappedException without a cause is classified and stored as itself.
         Throwable inner = cause.getCause();
         if (inner != null) {
            t = inner;
         }
         this.error = t;
         if (t instanceof java.util.concurrent.TimeoutException) {
            this.status = 2;
            return;
         }
         if (t instanceof IllegalArgumentException) {
            this.status = 1;
            return;
         }
         this.status = 0;
         return;
      }
      this.status = 0;
      this.error = cause;
   }

   public NetworkResult(int ecode, URL error, long elapsed) {
      this.status = ecode;
      this.error = error;
      this.elapsedMillis = elapsed;
   }

   public NetworkResult() {
   }
}
