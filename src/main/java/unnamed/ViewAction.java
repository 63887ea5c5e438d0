package unnamed;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kind 26: a closing choice panel finished its animation; its window goes. Kind 27: a window's
 * view stops its running animations.
 */
public final class ViewAction implements Function0<Unit>, Runnable {
    public final int kind;
    public final View view;

    public ViewAction(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final Unit invoke() {
        run();
        return Unit.INSTANCE;
    }

    @Override
    public final void run() {
        if (kind == 26) {
            if (PetOverlayController.pendingPanel == view) {
                PetOverlayController.pendingPanel = null;
            }
            PetOverlayController.removeOverlay(view);
        } else {
            view.animate().cancel();
        }
    }
}
