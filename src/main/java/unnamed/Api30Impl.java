package unnamed;

import android.content.Context;
import android.view.WindowManager;

/** Calls from API 30: window contexts for the overlay window types, and cutout layout. */
public final class Api30Impl {
    private Api30Impl() {
    }

    /** A context for application overlay windows (TYPE_APPLICATION_OVERLAY) on that display. */
    public static Context windowContext(Context displayContext) {
        return displayContext.createWindowContext(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, null);
    }

    /** A context for accessibility overlay windows (TYPE_ACCESSIBILITY_OVERLAY) on that display. */
    public static Context accessibilityWindowContext(Context displayContext) {
        return displayContext.createWindowContext(WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY, null);
    }

    /** The window may lie over display cutouts on every side. */
    public static void allowCutout(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }
}
