package unnamed;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import java.util.LinkedHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A camera frame processor whose work runs on its GL thread. Once closed, or when its executor
 * refuses the work, the failure action runs instead.
 */
public final class DualFrameProcessor implements SurfaceTexture.OnFrameAvailableListener {
    public final AtomicBoolean closed = new AtomicBoolean(false);
    public final Executor glExecutor;
    /** The GL thread's handler that frame-available calls arrive on (null: the texture's looper). */
    public final Handler glHandler;
    /** Draws the primary and secondary camera streams into the output surfaces. */
    public final DualGlRenderer renderer = new DualGlRenderer();
    public final LinkedHashMap<OutputTarget, Surface> outputSurfaces = new LinkedHashMap<>();
    public int inputSurfaceCount;
    public SurfaceTexture primaryTexture;
    public SurfaceTexture secondaryTexture;
    public long framesDrawn;

    public DualFrameProcessor(Executor glExecutor) {
        this.glExecutor = glExecutor;
        this.glHandler = null;
    }

    public DualFrameProcessor(Handler glHandler) {
        this.glExecutor = glHandler::post;
        this.glHandler = glHandler;
    }

    /**
     * A secondary frame arrived: both textures take their latest frame, which counts as drawn to
     * the outputs once both streams have delivered.
     */
    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        SurfaceTexture primary = this.primaryTexture;
        SurfaceTexture secondary = this.secondaryTexture;
        if (primary == null || secondary == null) {
            return;
        }
        primary.updateTexImage();
        secondary.updateTexImage();
        if (!this.outputSurfaces.isEmpty()) {
            this.framesDrawn++;
        }
    }

    public void execute(Runnable task, Runnable onFailure) {
        try {
            this.glExecutor.execute(() -> {
                if (this.closed.get()) {
                    onFailure.run();
                } else {
                    task.run();
                }
            });
        } catch (RejectedExecutionException e) {
            onFailure.run();
        }
    }
}
