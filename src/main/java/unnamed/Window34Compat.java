package unnamed;

import android.view.WindowManager;

/**
 * From API 34: the overlay's moves are not animated by the system (what older releases get from
 * the private flag PRIVATE_FLAG_NO_MOVE_ANIMATION).
 */
public final class Window34Compat {
    private Window34Compat() {
    }

    public static void applyFlags(WindowManager.LayoutParams params) {
        params.setCanPlayMoveAnimation(false);
    }
}
