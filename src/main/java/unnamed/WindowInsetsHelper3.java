package unnamed;

import android.view.Window;

/** API 29 window calls: the system bars draw no contrast scrim behind transparent bars. */
public final class WindowInsetsHelper3 {
    private WindowInsetsHelper3() {
    }

    public static void disableStatusBarContrast(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    public static void disableNavigationBarContrast(Window window) {
        window.setNavigationBarContrastEnforced(false);
    }
}
