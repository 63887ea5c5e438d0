package unnamed;

import android.view.View;

/** Kind 1: the hand-off card's continue button hands the task back to the agent. */
public final class ClickListener implements View.OnClickListener {
    public final OnceResult callback;
    public final OverlayController controller;
    public final int kind;

    public ClickListener(OnceResult callback, OverlayController controller, int kind) {
        this.callback = callback;
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        OverlayController.completePoll(callback, controller, PollOutcome.CONTINUE);
    }
}
