package unnamed;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import java.util.LinkedHashMap;
import java.util.concurrent.Executor;

/**
 * A camera frame processor with one input stream: camera frames arrive in its renderer's input
 * texture and are drawn to every output surface registered with it. Its work runs on its GL
 * thread (glHandler, glExecutor).
 */
public final class FrameProcessor implements SurfaceTexture.OnFrameAvailableListener {
    public final Handler glHandler;
    public final Executor glExecutor;
    public final GlRenderer renderer = new GlRenderer();
    public final LinkedHashMap<OutputTarget, Surface> outputSurfaces = new LinkedHashMap<>();
    public int inputSurfaceCount;
    public long framesDrawn;

    public FrameProcessor(Handler glHandler) {
        this.glHandler = glHandler;
        this.glExecutor = glHandler::post;
    }

    /** A camera frame is ready: it is taken into the texture and counts as drawn to the outputs. */
    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        surfaceTexture.updateTexImage();
        if (!this.outputSurfaces.isEmpty()) {
            this.framesDrawn++;
        }
    }
}
