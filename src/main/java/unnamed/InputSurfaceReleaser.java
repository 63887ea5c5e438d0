package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.function.Consumer;

/**
 * Releases the input surface of a single-stream frame processor once the camera is done with it:
 * the texture stops feeding the processor and both are released.
 */
public final class InputSurfaceReleaser implements Consumer {
    public final FrameProcessor processor;
    public final PendingSurfaceRequest request;
    public final SurfaceTexture surfaceTexture;
    public final Surface surface;

    public InputSurfaceReleaser(FrameProcessor processor, PendingSurfaceRequest request, SurfaceTexture surfaceTexture, Surface surface) {
        this.processor = processor;
        this.request = request;
        this.surfaceTexture = surfaceTexture;
        this.surface = surface;
    }

    @Override
    public final void accept(Object result) {
        synchronized (this.request.lock) {
            this.request.transformListener = null;
            this.request.transformExecutor = null;
        }
        this.surfaceTexture.setOnFrameAvailableListener(null);
        this.surfaceTexture.release();
        this.surface.release();
        this.processor.inputSurfaceCount--;
    }
}
