/*
 * Keeps a floating ask bar clear of the on-screen keyboard. On each insets pass it reads the
 * keyboard's bottom inset and visibility. When the overlay is live and its bar, params and context
 * all exist, it computes a new y: lifted above the keyboard, held in place, or restored to its
 * resting y. It then pushes a layout update only if y changed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

public final class ImeInsetsListener implements View.OnApplyWindowInsetsListener {
    public final ChatInputBar host;

    public ImeInsetsListener(ChatInputBar host) {
        this.host = host;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        Insets imeInsets = windowInsets.getInsets(WindowInsets.Type.ime());
        boolean imeVisible = windowInsets.isVisible(WindowInsets.Type.ime());
        int imeBottom = imeInsets.bottom;
        MenuController backPressListener = this.host.callback;
        if (PetOverlayController.isLive(backPressListener.menuHost)) {
            View askBar = PetOverlayController.askBar;
            WindowManager.LayoutParams layoutParams = PetOverlayController.askParams;
            Context context = PetOverlayController.overlayContext;
            if (askBar != null && layoutParams != null && context != null) {
                int[] loc = new int[2];
                // loc[1] is the bar's current top on screen, which can differ from layoutParams.y.
                askBar.getLocationOnScreen(loc);
                int newY;
                if (imeBottom > 0) {
                    // Lift the bar above the keyboard, but keep it below the top of the screen.
                    int restingY = PetOverlayController.askBarY;
                    int top = loc[1];
                    int eightDp = DensityUtils.dpToPx(context, 8.0F);
                    ScreenMetrics screenBounds = PetOverlayController.screenMetrics();
                    int safeTop = screenBounds.top + DensityUtils.dpToPx(context, 8.0F);
                    // Example at 3x density, where 8dp is 24px: restingY 1200, top 1500 and
                    // keyboard 800 give min(1200, 676) = 676. A keyboard of 1600 gives -124, which
                    // is then raised to safeTop.
                    newY = Math.min(restingY, top - imeBottom - eightDp);
                    if (newY < safeTop) {
                        newY = safeTop;
                    }
                } else if (imeVisible) {
                    // The keyboard counts as visible but has no bottom inset yet, so the current
                    // position is kept.
                    newY = layoutParams.y;
                } else {
                    newY = PetOverlayController.askBarY;
                }
                // Skipping unchanged values avoids a redundant window update on every insets pass.
                if (newY != layoutParams.y) {
                    layoutParams.y = newY;
                    PetOverlayController.updateLayout(askBar, layoutParams);
                }
            }
        }
        // The insets are returned unconsumed, so the view still receives them.
        return windowInsets;
    }
}
