package unnamed;

import android.util.Size;

/** The size class of a camera output stream; VGA, 720p and 1440p have fixed sizes. */
public enum SurfaceSizeClass {
    VGA(new Size(640, 480)),
    S720P_16_9(new Size(1280, 720)),
    PREVIEW(null),
    S1440P_4_3(new Size(1920, 1440)),
    RECORD(null),
    MAXIMUM(null),
    ULTRA_MAXIMUM(null),
    NOT_SUPPORT(null);

    private final Size size;

    SurfaceSizeClass(Size size) {
        this.size = size;
    }

    public final Size getSize() {
        return size;
    }
}
