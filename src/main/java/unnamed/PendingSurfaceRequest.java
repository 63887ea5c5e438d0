package unnamed;

import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * A camera stream's request for a surface of the given resolution (primary or secondary stream of
 * a dual camera). The consumer provides the surface once; the result listener is handed the
 * surface back when the camera is done with it so the consumer can release it. Its transformation info (rotation, camera transform) may arrive later and goes
 * to the transform listener on its executor.
 */
public final class PendingSurfaceRequest {
    public final Size resolution;
    public final boolean primary;
    public final Object lock = new Object();
    public Consumer transformListener;
    public Executor transformExecutor;
    public TransformInfo transformInfo;
    public Surface surface;
    public Executor resultExecutor;
    public Consumer resultListener;
    public boolean declined;

    public PendingSurfaceRequest(Size resolution, boolean primary) {
        this.resolution = resolution;
        this.primary = primary;
    }

    /**
     * Hands the surface to the camera. A surface offered after the request was declined or already
     * served goes straight back to its result listener.
     */
    public final void provideSurface(Surface surface, Executor executor, Consumer resultListener) {
        boolean refused;
        synchronized (this.lock) {
            refused = this.declined || this.surface != null;
            if (!refused) {
                this.surface = surface;
                this.resultExecutor = executor;
                this.resultListener = resultListener;
            }
        }
        if (refused) {
            executor.execute(() -> resultListener.accept(surface));
        }
    }

    /** The consumer will not provide a surface; the request ends. */
    public final void decline() {
        synchronized (this.lock) {
            this.declined = true;
        }
    }
}
