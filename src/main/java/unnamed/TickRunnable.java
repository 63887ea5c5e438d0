package unnamed;

import android.os.Handler;

/** Runs the tick every interval on the handler until it is removed from it. */
public final class TickRunnable implements Runnable {
    public final Handler handler;
    public final Runnable tick;
    public final long intervalMillis;

    public TickRunnable(Handler handler, Runnable tick, long intervalMillis) {
        this.handler = handler;
        this.tick = tick;
        this.intervalMillis = intervalMillis;
    }

    @Override
    public final void run() {
        tick.run();
        handler.postDelayed(this, intervalMillis);
    }
}
