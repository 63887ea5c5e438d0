package unnamed;

import android.view.WindowManager;

/** Display cutout mode of a window (API 28+). */
public final class CutoutCompat {
    private CutoutCompat() {
    }

    /** 1 is SHORT_EDGES, 3 is ALWAYS. */
    public static void setCutoutMode(WindowManager.LayoutParams params, int mode) {
        params.layoutInDisplayCutoutMode = mode;
    }
}
