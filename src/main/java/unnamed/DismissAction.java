package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Kind 0: the confirm card's dismiss button denies the request. Kind 1: the hand-off card's stop button stops the task. */
public final class DismissAction implements Function0 {
    public final int kind;
    public final OnceResult callback;
    public final OverlayController controller;

    public DismissAction(int kind, OnceResult callback, OverlayController controller) {
        this.kind = kind;
        this.callback = callback;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 1:
                OverlayController.completePoll(callback, controller, PollOutcome.STOP);
                return Unit.INSTANCE;
            default:
                OverlayController.completeConfirm(callback, controller, PermissionDecision.DENY);
                return Unit.INSTANCE;
        }
    }
}
