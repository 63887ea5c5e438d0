package unnamed;

import android.view.View;

import kotlin.jvm.internal.Ref;

/**
 * Watches the capsule's window: attached, the timers and the anchor window are brought up to
 * date; taken away by the system while still current, the controller lets the capsule go.
 */
public final class CapsuleAttachListener implements View.OnAttachStateChangeListener {
    public final OverlayController controller;
    public final Ref.ObjectRef capsuleRef;
    public final int kind;

    public CapsuleAttachListener(OverlayController controller, Ref.ObjectRef capsuleRef, int kind) {
        this.controller = controller;
        this.capsuleRef = capsuleRef;
        this.kind = kind;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        controller.scheduleTimers();
        controller.updateAnchorView();
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        if (controller.capsule == capsuleRef.element && !controller.destroyed) {
            controller.dismissAll(false, true);
        }
    }
}
