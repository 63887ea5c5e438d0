package unnamed;

import android.view.Surface;

/** A texture's surface as its owner sees it (a wrapped {@link TextureRegistry.SurfaceProducer}). */
public interface SurfaceSource {
    long getId();

    Surface getSurface();

    int getWidth();

    int getHeight();

    void setSize(int width, int height);

    void scheduleFrame();

    void release();
}
