package unnamed;

import android.util.Size;
import android.view.Surface;

/**
 * A surface a camera stream draws into, with the size and image format it was made for.
 */
public final class SurfaceHandle {
    public final Surface surface;
    public final Size prescribedSize;
    public final int prescribedStreamFormat;

    public SurfaceHandle(Surface surface, Size prescribedSize, int prescribedStreamFormat) {
        surface.getClass();
        this.surface = surface;
        this.prescribedSize = prescribedSize;
        this.prescribedStreamFormat = prescribedStreamFormat;
    }
}
