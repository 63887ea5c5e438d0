/*
 * Runnable that waits for a live activity to show a pending prompt. It rechecks every 100 ms on
 * the main handler until the deadline, and finishes the request as unavailable on timeout or when
 * showing fails.
 */
package unnamed;

import android.app.Activity;
import android.os.SystemClock;

public final class DeferredShowTask implements Runnable {
    public final RequestGate session;
    public final PhonePromptManager host;
    public final long deadline;

    public DeferredShowTask(RequestGate session, PhonePromptManager host, long deadline) {
        this.session = session;
        this.host = host;
        this.deadline = deadline;
    }

    @Override
    public final void run() {
        RequestGate session = this.session;
        // Does nothing once the session is no longer pending, which also ends the polling.
        if (session.isPending()) {
            PhonePromptManager manager = this.host;
            Activity activity = manager.requestQueue;
            if (activity == null || !manager.isActivityAlive()) {
                // The deadline must come from elapsedRealtime, the boot-based clock it is compared
                // against here.
                if (SystemClock.elapsedRealtime() >= this.deadline) {
                    RequestGate.finish$default(session, PromptResult.UNAVAILABLE, "unavailable", null, 4);
                    return;
                } else {
                    manager.mainHandler.postDelayed(this, 100L);
                    return;
                }
            }
            if (manager.tryShow(
                    session,
                    OverlayMode.APP,
                    new ActivityPrompt(activity))) {
                return;
            }
            // tryShow returned false, so the session is closed instead of being retried.
            RequestGate.finish$default(session, PromptResult.UNAVAILABLE, "unavailable", null, 4);
        }
    }
}
