package unnamed;

import android.os.Handler;

/** Where camera callbacks run: an executor (API 28+) and, for older calls, a handler. */
public final class CameraThreads {
    public final LazyValue executor;
    public final LazyValue handler;

    public CameraThreads(LazyValue executor, LazyValue handler) {
        this.executor = executor;
        this.handler = handler;
    }

    public Handler getHandler() {
        return (Handler) this.handler.getValue();
    }
}
