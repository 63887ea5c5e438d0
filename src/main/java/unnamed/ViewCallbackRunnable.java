/*
 * Runnable that carries out one SpriteOverlayView action chosen by kind. Kind 0 opens the menu on
 * a long press, and any other kind refreshes the frame bounds while the host's menu host is live.
 */
package unnamed;

import android.view.HapticFeedbackConstants;

public final class ViewCallbackRunnable implements Runnable {
    public final int kind;
    public final SpriteOverlayView owner;

    public ViewCallbackRunnable(SpriteOverlayView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        SpriteOverlayView v = owner;
        switch (kind) {
            case 0:
                // Press and drag state are read when the runnable runs, so releasing or starting a
                // drag first means no menu opens.
                if (v.pressed && !v.dragging) {
                    // Long press: open the menu at the last touch position.
                    v.docking = true;
                    // Drops the pending tap, so this press opens only the menu.
                    v.tapTracker.pending = false;
                    v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    v.host.showMenu(v.lastRawX, v.lastRawY);
                }
                return;
            case 1:
                // Bounds are updated only while the menu host is live.
                if (PetOverlayController.isLive(v.host.menuHost)) {
                    PetOverlayController.updateFrameBounds();
                }
                return;
            default:
                if (PetOverlayController.isLive(v.host.menuHost)) {
                    PetOverlayController.updateFrameBounds();
                }
                return;
        }
    }
}
