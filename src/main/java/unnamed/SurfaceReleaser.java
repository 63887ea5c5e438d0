package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.function.Consumer;

/**
 * Releases a camera input surface and its texture once the camera is done with it (kind 0 a
 * surface nothing draws from; otherwise a dual frame processor's input, whose count goes down).
 */
public final class SurfaceReleaser implements Consumer {
    public final int kind;
    public final Object processor;
    public final SurfaceTexture surfaceTexture;
    public final Surface surface;

    public SurfaceReleaser(Surface surface, SurfaceTexture surfaceTexture, int kind) {
        this.kind = kind;
        this.processor = null;
        this.surfaceTexture = surfaceTexture;
        this.surface = surface;
    }

    public SurfaceReleaser(DualFrameProcessor processor, SurfaceTexture surfaceTexture, Surface surface) {
        this.kind = 1;
        this.processor = processor;
        this.surfaceTexture = surfaceTexture;
        this.surface = surface;
    }

    @Override
    public final void accept(Object result) {
        this.surfaceTexture.setOnFrameAvailableListener(null);
        this.surfaceTexture.release();
        this.surface.release();
        if (this.kind != 0) {
            ((DualFrameProcessor) this.processor).inputSurfaceCount--;
        }
    }
}
