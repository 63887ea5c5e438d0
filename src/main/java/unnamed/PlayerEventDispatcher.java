package unnamed;

import android.os.Handler;

/**
 * Hands a renderer's events (the video size, the decoder counters on disable) to the player engine on
 * the engine's handler; without a handler nothing is posted.
 */
public final class PlayerEventDispatcher {
    public final EngineHandle engine;
    public final Handler handler;

    public PlayerEventDispatcher(Handler handler, EngineHandle engine, int mode) {
        switch (mode) {
            case 1:
                // without an engine there is nothing to post to
                if (engine == null) {
                    handler = null;
                }
                this.handler = handler;
                this.engine = engine;
                return;
            default:
                this.handler = handler;
                this.engine = engine;
                return;
        }
    }

    public void postCallback(ScaledPoint offsets) {
        Handler handler2 = this.handler;
        if (handler2 != null) {
            handler2.post(new PointDispatchRunnable(this, offsets, 5));
        }
    }

    public void postEvent(StateChangeEvent event) {
        synchronized (event) {
        }
        Handler handler2 = this.handler;
        if (handler2 != null) {
            handler2.post(new DispatchRunnable(this, event, 6));
        }
    }
}
