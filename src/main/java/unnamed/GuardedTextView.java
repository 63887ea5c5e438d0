package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A confirm card's button that ignores taps until enableAt (uptime), so a tap meant for what was
 * under the card does not answer it, and once the overlay is destroyed.
 */
public final class GuardedTextView extends TextView {
    public final OverlayController controller;
    public final long enableAt;

    public GuardedTextView(OverlayController controller, Context context, long enableAt) {
        super(context);
        this.controller = controller;
        this.enableAt = enableAt;
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
    }

    @Override
    public final boolean performClick() {
        if (SystemClock.uptimeMillis() < enableAt || controller.destroyed) {
            return false;
        }
        return super.performClick();
    }
}
