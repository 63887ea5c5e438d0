package unnamed;

import android.view.View;

/**
 * The confirm card's primary button: with an alternative it allows what is seen for the task,
 * with no choices it allows once, otherwise it allows the app for the task.
 */
public final class PrimaryClickListener implements View.OnClickListener {
    public final boolean hasAlternative;
    public final boolean noChoices;
    public final OnceResult callback;
    public final OverlayController controller;

    public PrimaryClickListener(boolean hasAlternative, boolean noChoices, OnceResult callback, OverlayController controller) {
        this.hasAlternative = hasAlternative;
        this.noChoices = noChoices;
        this.callback = callback;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        PermissionDecision decision = hasAlternative ? PermissionDecision.ALLOW_VISUAL_FOR_TASK
                : noChoices ? PermissionDecision.ALLOW_ONCE : PermissionDecision.ALLOW_APP_FOR_TASK;
        OverlayController.completeConfirm(callback, controller, decision);
    }
}
