package unnamed;

import android.view.Surface;

import java.util.LinkedHashSet;

/**
 * The renderer of a dual camera frame processor: the input textures of the primary and secondary
 * streams and the output surfaces both are drawn to. It is initialized on its GL thread and used
 * only there.
 */
public final class DualGlRenderer {
    public boolean initialized;
    public Thread glThread;
    public int primaryTextureId;
    public int secondaryTextureId;
    public final LinkedHashSet<Surface> outputSurfaces = new LinkedHashSet<>();

    public final void init(int primaryTextureId, int secondaryTextureId) {
        GlChecks.checkInitialized(this.initialized, false);
        this.glThread = Thread.currentThread();
        this.primaryTextureId = primaryTextureId;
        this.secondaryTextureId = secondaryTextureId;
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
