/*
 * Logs a warning each time the executor refuses a task; the rejected runnable is dropped, neither
 * run nor rethrown.
 */
package unnamed;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class CameraRejectedHandler implements RejectedExecutionHandler {
    @Override
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        LogWriter.warn("CameraExecutor", "A rejected execution occurred in CameraExecutor!");
    }

}
