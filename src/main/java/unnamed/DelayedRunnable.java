/*
 * Runnable for a PhoneOverlayPanel, chosen by action code: 0 calls updateTimer, and every other
 * value calls removeOverlay.
 */
package unnamed;

public final class DelayedRunnable implements Runnable {
    public final int action;
    public final PhoneOverlayPanel target;

    public DelayedRunnable(PhoneOverlayPanel target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        int tmp = action;
        PhoneOverlayPanel phoneOverlayPanel = target;
        if (tmp == 0) {
            phoneOverlayPanel.updateTimer();
            return;
        }
        phoneOverlayPanel.removeOverlay();
    }
}
