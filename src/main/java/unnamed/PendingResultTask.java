package unnamed;

/**
 * Main-thread cleanup after a confirm (kinds 2, 3, 4) or handoff (kinds 0, 1, 5) wait ended: the
 * window that belongs to [result] is taken down, unless a newer wait owns the window by now.
 */
public final class PendingResultTask implements Runnable {
    public final int kind;
    public final OnceResult result;
    public final OverlayController controller;

    public PendingResultTask(int kind, OnceResult result, OverlayController controller) {
        this.kind = kind;
        this.result = result;
        this.controller = controller;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
            case 3:
            case 4:
                if (controller.pendingConfirmResult == result) {
                    controller.dismissConfirmOverlay();
                }
                return;
            default:
                if (controller.pendingPollResult == result) {
                    controller.dismissHandoffOverlay();
                }
                return;
        }
    }
}
