package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The message a listener set's flush posts: once the queued events have run, each listener that
 * got events since the last round is handed the flags of those events through the set's invoker.
 */
public final class ListenerSetCallback implements Handler.Callback {
    public final ListenerSet set;

    public ListenerSetCallback(ListenerSet set) {
        this.set = set;
    }

    @Override
    public boolean handleMessage(Message message) {
        for (KeyedHolder holder : (CopyOnWriteArraySet<KeyedHolder>) set.listeners) {
            // A released listener hears nothing more.
            if (!holder.pinned && holder.dirty) {
                ListenerBag flags = holder.listeners;
                holder.listeners = new ListenerBag();
                holder.dirty = false;
                set.invoker.invoke(holder.key, flags.build());
            }
            if (set.handlerWrapper.handler.hasMessages(1)) {
                // Another flush is already waiting; it finishes the round.
                break;
            }
        }
        return true;
    }
}
