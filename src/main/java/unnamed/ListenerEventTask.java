package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * One queued event of a listener set, run on flush: every listener of the snapshot that is not
 * released notes the event's flag (-1 notes none) and is invoked with the event.
 */
public final class ListenerEventTask implements Runnable {
    public final CopyOnWriteArraySet listeners;
    public final int eventFlag;
    public final Consumer event;

    public ListenerEventTask(CopyOnWriteArraySet listeners, int eventFlag, Consumer event) {
        this.listeners = listeners;
        this.eventFlag = eventFlag;
        this.event = event;
    }

    @Override
    public final void run() {
        for (KeyedHolder holder : (CopyOnWriteArraySet<KeyedHolder>) listeners) {
            if (holder.pinned) {
                continue;
            }
            if (eventFlag != -1) {
                holder.listeners.add(eventFlag);
            }
            holder.dirty = true;
            event.invoke(holder.key);
        }
    }
}
