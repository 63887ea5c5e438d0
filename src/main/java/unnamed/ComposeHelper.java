package unnamed;

import android.view.Surface;
import android.view.Window;

/** API 30 calls: a surface's frame rate, and content laid out behind the system bars. */
public final class ComposeHelper {
    private ComposeHelper() {
    }

    /** A rate of 0 clears the surface's preference. */
    public static void setFrameRate(Surface surface, float frameRate) {
        surface.setFrameRate(frameRate, Surface.FRAME_RATE_COMPATIBILITY_DEFAULT);
    }

    public static void applyEdgeToEdge(Window window) {
        window.setDecorFitsSystemWindows(false);
    }
}
