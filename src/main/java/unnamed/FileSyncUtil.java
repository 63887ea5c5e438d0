/*
 * Runs the device's sync binary as a child process, drains its merged output and then waits for it
 * to exit. A non-zero exit code is reported through Logger3 rather than thrown, while any
 * exception escapes unchecked.
 */
package unnamed;

import java.io.InputStream;

public abstract class FileSyncUtil {
    public static final void syncFilesystems() {
        try {
            // Merging stderr into stdout leaves only one stream to drain, so the child cannot
            // stall on a full error pipe.
            Process process = new ProcessBuilder("/system/bin/sync").redirectErrorStream(true).start();
            InputStream inputStream = process.getInputStream();
            try {
                StreamUtils.consume(inputStream);
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    Closeables2.closeFinally(inputStream, th);
                }
            }
            Closeables2.closeFinally(inputStream, null);
            int waitFor = process.waitFor();
            if (waitFor == 0) {
                return;
            }
            Logger3.report(Failures.joinCode(waitFor, "sync exited with "));
        } catch (Throwable th) {
            // sneakyThrow throws on its own; the throw keyword here only tells the compiler that
            // the method ends.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
