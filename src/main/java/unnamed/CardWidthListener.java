package unnamed;

import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Keeps a confirm or handoff card at the screen width less the side insets and 12 dp margins, at
 * most [maxWidthDp]; a frame whose width had to change is skipped and laid out again.
 */
public final class CardWidthListener implements ViewTreeObserver.OnPreDrawListener {
    public final WindowManager.LayoutParams params;
    public final FrameLayout layout;
    public final OverlayController controller;
    public final int maxWidthDp;

    public CardWidthListener(WindowManager.LayoutParams params, FrameLayout layout, OverlayController controller, int maxWidthDp) {
        this.params = params;
        this.layout = layout;
        this.controller = controller;
        this.maxWidthDp = maxWidthDp;
    }

    @Override
    public final boolean onPreDraw() {
        SafeArea area = controller.safeArea();
        int margin = DensityUtils.dpToPx(controller.service, 12);
        int width = Math.min(area.width - area.left - area.right - margin * 2, DensityUtils.dpToPx(controller.service, maxWidthDp));
        if (width <= 0 || params.width == width) {
            return true;
        }
        params.width = width;
        controller.updateViewLayout(layout, params);
        return false;
    }
}
