package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

/**
 * Capsule callbacks into the overlay controller. Kind 15: the capsule's window changed size, so
 * its x (which depends on the width) and its window are brought up to date; first is the holder
 * of the capsule (filled once it is built), second the controller. Kind 16: a drag started and the
 * open card has collapsed; first is the controller, second the capsule.
 */
public final class CapsuleWindowAction implements Function0 {
    public final Object first;
    public final Object second;
    public final int kind;

    public CapsuleWindowAction(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (kind == 15) {
            OverlayController controller = (OverlayController) second;
            CapsuleOverlay capsule = (CapsuleOverlay) ((Ref.ObjectRef) first).element;
            if (capsule != null && capsule.windowParams != null) {
                if (controller.savedPosition == null) {
                    capsule.getParams().x = controller.capsuleX(capsule);
                }
                controller.updateViewLayout(capsule.rootLayout, capsule.getParams());
            }
            return Unit.INSTANCE;
        }
        OverlayController controller = (OverlayController) first;
        if (controller.capsule == second) {
            controller.refreshStatus(false);
        }
        return Unit.INSTANCE;
    }
}
