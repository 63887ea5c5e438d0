package unnamed;

/**
 * A delayed step of the voice overlay's session. Kind 1: a view left expanded and interactive
 * while idle folds back once nothing is pending, recording, playing or busy.
 */
public final class OverlayTask implements Runnable {
    public final OverlaySession overlay;
    public final int kind;

    public OverlayTask(OverlaySession overlay, int kind) {
        this.overlay = overlay;
        this.kind = kind;
    }

    @Override
    public final void run() {
        OverlaySession overlay = this.overlay;
        overlay.refreshState();
        if (overlay.state.equals("idle")) {
            overlay.setInteractive(false);
            overlay.setExpanded(false);
        }
    }
}
