package unnamed;

import android.view.Surface;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

/** A surface a camera frame processor draws into; closed when it is no longer drawn to. */
public interface OutputTarget {
    /**
     * The surface to draw into; the close listener is told on the executor when the surface is to
     * be given up.
     */
    Surface getSurface(Executor executor, Consumer closeListener);

    void close();
}
