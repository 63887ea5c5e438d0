package unnamed;

import android.os.Handler;
import android.os.Message;

/** A handler that a player's parts post to, on the looper it was made for. */
public final class HandlerMessenger {
    public final Handler handler;

    public HandlerMessenger(Handler handler) {
        this.handler = handler;
    }

    public final boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    public static PendingMessage obtain() {
        return new PendingMessage();
    }

    /** A message on its way to the handler; recycle drops it once it is sent. */
    public static final class PendingMessage {
        public Message message;

        public final void recycle() {
            message = null;
        }
    }
}
