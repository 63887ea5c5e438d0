/*
 * Undoes a delta filter on bytes read from another stream: each decoded byte is the stored byte
 * plus the decoded byte that lies distance positions earlier, and DeltaHistory keeps the last
 * decoded bytes between reads. A read error is stored and thrown again by later calls, and close
 * marks the stream as closed.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class DeltaInputStream extends InputStream {
   public InputStream input;
   public final DeltaHistory history;
   public IOException pendingError = null;
   public final byte[] singleByte = new byte[1];

   public DeltaInputStream(InputStream input, int distance) {
      // Calling getClass makes a null input fail here with a NullPointerException.
      input.getClass();
      this.input = input;
      this.history = new DeltaHistory(distance);
   }

   @Override
   public int available() throws IOException {
      InputStream in = this.input;
      if (in == null) {
         throw new StreamStateException("Stream closed");
      } else if (this.pendingError != null) {
         throw this.pendingError;
      } else {
         return in.available();
      }
   }

   @Override
   public void close() throws IOException {
      if (this.input != null) {
         try {
            this.input.close();
         } finally {
            // Set in finally so the stream counts as closed even when the inner close throws.
            this.input = null;
         }
      }
   }

   @Override
   public int read() throws IOException {
      return this.read(this.singleByte, 0, 1) == -1 ? -1 : this.singleByte[0] & 255;
   }

   @Override
   public int read(byte[] buf, int off, int len) throws IOException {
      if (len == 0) {
         return 0;
      } else if (this.input == null) {
         throw new StreamStateException("Stream closed");
      } else if (this.pendingError != null) {
         throw this.pendingError;
      } else {
         int size;
         try {
            size = this.input.read(buf, off, len);
         } catch (IOException e) {
            this.pendingError = e;
            throw e;
         }

         if (size == -1) {
            return -1;
         } else {
            byte[] history = (byte[])this.history.buffer;
            int distance = this.history.distance;
            int i = 0;

            // Bytes within distance of the start add bytes from history, and later bytes add bytes
            // decoded earlier in this same call. With distance 1, history [0] and input 5, 1, 1,
            // the output is 5, 6, 7.
            for (int historyLimit = Math.min(size, distance); i < historyLimit; i++) {
               buf[off + i] = (byte)(buf[off + i] + history[i]);
            }

            while (i < size) {
               buf[off + i] = (byte)(buf[off + i] + buf[off + i - distance]);
               i++;
            }

            // History becomes the last distance decoded bytes. A short read shifts the old history
            // left by size and then appends the new bytes at its end.
            if (size >= distance) {
               System.arraycopy(buf, off + size - distance, history, 0, distance);
            } else {
               i = distance - size;
               System.arraycopy(history, size, history, 0, i);
               System.arraycopy(buf, off, history, i, size);
            }

            return size;
         }
      }
   }
}
