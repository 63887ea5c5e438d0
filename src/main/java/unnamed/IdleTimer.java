package unnamed;

import android.os.Handler;

/**
 * An action the accessibility service runs once it has been idle for a while; a screen going off
 * cancels it.
 */
public final class IdleTimer {
    public final Handler handler;
    public final Runnable action;
    public final long delayMs;

    public IdleTimer(Handler handler, Runnable action, long delayMs) {
        this.handler = handler;
        this.action = action;
        this.delayMs = delayMs;
    }

    public final void cancel() {
        handler.removeCallbacks(action);
    }
}
