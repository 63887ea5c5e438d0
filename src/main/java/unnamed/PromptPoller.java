package unnamed;

import android.app.Activity;
import android.os.SystemClock;

/**
 * Waits, every 100 ms until {@link #until} (elapsed realtime), for an activity of the app that can
 * show the prompt; shows it there, or gives the prompt up as unavailable when none came in time.
 */
public final class PromptPoller implements Runnable {
    public final RequestGate gate;
    public final PhonePromptManager manager;
    public final long until;

    public PromptPoller(RequestGate gate, PhonePromptManager manager, long until) {
        this.gate = gate;
        this.manager = manager;
        this.until = until;
    }

    @Override
    public final void run() {
        if (!gate.isPending()) {
            return;
        }
        Activity activity = manager.requestQueue;
        if (activity != null && manager.isActivityAlive()) {
            if (!manager.tryShow(gate, OverlayMode.APP, new ActivityPrompt(activity))) {
                RequestGate.finish$default(gate, PromptResult.UNAVAILABLE, "unavailable", null, 4);
            }
            return;
        }
        if (SystemClock.elapsedRealtime() < until) {
            manager.mainHandler.postDelayed(this, 100L);
            return;
        }
        RequestGate.finish$default(gate, PromptResult.UNAVAILABLE, "unavailable", null, 4);
    }
}
