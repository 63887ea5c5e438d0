package unnamed;

import android.view.Surface;

import java.util.LinkedHashSet;

/**
 * The renderer of a camera frame processor: the input texture the camera frames arrive in and the
 * output surfaces they are drawn to. It is initialized on its GL thread and used only there.
 */
public final class GlRenderer {
    public boolean initialized;
    public Thread glThread;
    public int inputTextureId;
    public TransformInfo transformInfo;
    public final LinkedHashSet<Surface> outputSurfaces = new LinkedHashSet<>();

    public final void init(int inputTextureId) {
        GlChecks.checkInitialized(this.initialized, false);
        this.glThread = Thread.currentThread();
        this.inputTextureId = inputTextureId;
        this.initialized = true;
    }

    public final void registerOutputSurface(Surface surface) {
        GlChecks.checkInitialized(this.initialized, true);
        GlChecks.checkGlThread(this.glThread);
        this.outputSurfaces.add(surface);
    }

    public final void unregisterOutputSurface(Surface surface) {
        GlChecks.checkInitialized(this.initialized, true);
        GlChecks.checkGlThread(this.glThread);
        this.outputSurfaces.remove(surface);
    }
}
