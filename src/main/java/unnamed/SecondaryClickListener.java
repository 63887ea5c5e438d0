package unnamed;

import android.view.View;

/** The confirm card's second button: remembers the app for the task when offered, else allows once. */
public final class SecondaryClickListener implements View.OnClickListener {
    public final boolean offerRemember;
    public final OnceResult callback;
    public final OverlayController controller;

    public SecondaryClickListener(boolean offerRemember, OnceResult callback, OverlayController controller) {
        this.offerRemember = offerRemember;
        this.callback = callback;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        OverlayController.completeConfirm(callback, controller,
                offerRemember ? PermissionDecision.ALLOW_APP_FOR_TASK : PermissionDecision.ALLOW_ONCE);
    }
}
