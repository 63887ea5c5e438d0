package unnamed;

import android.os.SystemClock;
import android.widget.TextView;

/**
 * Kind 0: the confirm card's countdown. Each run shows the seconds left until the deadline
 * (uptime) and runs again on the next second; at the deadline the request times out. It stops
 * once the request is answered.
 */
public final class CountdownRunnable implements Runnable {
    public final long deadline;
    public final TextView countdown;
    public final OverlayController controller;
    public final OnceResult callback;
    public final int kind;

    public CountdownRunnable(long deadline, TextView countdown, OverlayController controller, OnceResult callback, int kind) {
        this.deadline = deadline;
        this.countdown = countdown;
        this.controller = controller;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (callback.result != null) {
            return;
        }
        long left = deadline - SystemClock.uptimeMillis();
        if (left <= 0L) {
            OverlayController.completeConfirm(callback, controller, PermissionDecision.TIMEOUT);
            return;
        }
        countdown.setText((left + 999L) / 1000L + "s");
        controller.mainHandler.postDelayed(this, (left - 1L) % 1000L + 1L);
    }
}
