/*
 * Finds a listener entry by channel under the lock, then posts a GraphError carrying the event and
 * value to that entry's dispatcher.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class ListenerRegistry {
    public final Object lock = new Object();
    public final LinkedHashMap registry = new LinkedHashMap();
    public final ArrayList listeners = new ArrayList();

    public final void notifyListener(int event, String channel, boolean value) {
        ListenerEntry tracker;
        synchronized (lock) {
            tracker = (ListenerEntry) registry.get(new MatchKey(channel));
        }

        // Posting happens outside the lock, and a channel with no entry is silently ignored.
        if (tracker != null) {
            tracker.dispatcher.post(new GraphError(event, value));
        }
    }
}
