package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Passes the outcome of a font load on to the callback, then shuts down the executor the load ran
 * on, whichever way it ended.
 */
public final class ExecutorShutdownCallback extends InitCallback {
    public final InitCallback callback;
    public final ThreadPoolExecutor executor;

    public ExecutorShutdownCallback(InitCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public final void onLoaded(Object metadata) {
        try {
            this.callback.onLoaded(metadata);
        } finally {
            this.executor.shutdown();
        }
    }

    @Override
    public final void onFailure(Throwable cause) {
        try {
            this.callback.onFailure(cause);
        } finally {
            this.executor.shutdown();
        }
    }
}
