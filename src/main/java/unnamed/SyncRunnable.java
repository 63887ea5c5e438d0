/*
 * Wraps a RenderSynchronizer so one of its two static callbacks can be posted as a Runnable.
 */
package unnamed;

import org.webrtc.RenderSynchronizer;

public final class SyncRunnable implements Runnable {
    // selects which synchronizer callback run() invokes
    public final int kind;
    public final RenderSynchronizer synchronizer;

    public SyncRunnable(RenderSynchronizer synchronizer, int kind) {
        this.kind = kind;
        this.synchronizer = synchronizer;
    }

    @Override
    public final void run() {
        int i = this.kind;
        RenderSynchronizer synchronizer = this.synchronizer;
        // Only kind 0 calls a; every other kind value, not just 1, calls c.
        switch (i) {
            case 0:
                RenderSynchronizer.a(synchronizer);
                return;
            default:
                RenderSynchronizer.c(synchronizer);
                return;
        }
    }
}
