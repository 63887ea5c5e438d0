package unnamed;

import android.view.WindowManager;

/** From API 28: the overlay may extend into the short-edge cutout area. */
public final class WindowTypeCompat {
    private WindowTypeCompat() {
    }

    public static void applyHiddenFlag(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
