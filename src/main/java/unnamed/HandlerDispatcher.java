package unnamed;

import android.os.Handler;

public final class HandlerDispatcher {
    public final EngineHandle engine;
    public final Handler handler;

    public HandlerDispatcher(Handler handler, EngineHandle engine, int mode) {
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
