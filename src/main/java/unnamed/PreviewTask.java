/*
 * Runnable that forwards one of three calls to a BackgroundPreview: action 0 forwards a refresh, 1
 * a tick, and any other value, negatives included, a cleanup tick.
 */
package unnamed;

import io.github.taldafen.dsh_app.phone.background.BackgroundPreview;

public final class PreviewTask implements Runnable {
    public final int action;
    public final BackgroundPreview preview;

    public PreviewTask(BackgroundPreview preview, int token) {
        this.action = token;
        this.preview = preview;
    }

    @Override
    public void run() {
        int i = this.action;
        BackgroundPreview target = this.preview;
        switch (i) {
            case 0:
                BackgroundPreview.forwardRefresh(target);
                return;
            case 1:
                BackgroundPreview.forwardTick(target);
                return;
            default:
                BackgroundPreview.forwardCleanupTick(target);
                return;
        }
    }
}
