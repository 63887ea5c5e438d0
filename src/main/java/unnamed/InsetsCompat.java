package unnamed;

import android.view.WindowManager;

/** Window inset handling of the overlay windows (API 30+). */
public final class InsetsCompat {
    private InsetsCompat() {
    }

    /** The window is placed by its own x/y and ignores all insets; the code adds the insets itself. */
    public static void apply(WindowManager.LayoutParams params) {
        params.setFitInsetsTypes(0);
        params.setFitInsetsSides(0);
    }
}
