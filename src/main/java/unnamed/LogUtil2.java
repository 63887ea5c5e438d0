/*
 * Writes an Android debug log line tagged "TransportRuntime." plus the tag, formatting the message
 * with a single argument.
 */
package unnamed;

import android.util.Log;

public abstract class LogUtil2 {
   public static void logDebug(String tag, String format, Object arg) {
      Log.d("TransportRuntime.".concat(tag), String.format(format, arg));
   }
}
