/*
 * Routes an event to the subscriber registered for a camera id, looking it up under a lock and
 * dispatching after the lock is released.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class EventRouter {
    public final Object lockObject;
    public final LinkedHashMap pendingEvents;

    public EventRouter() {
        Object obj = new Object();
        this.lockObject = obj;
        this.pendingEvents = new LinkedHashMap<>();
    }

    public final void deliverEvent(int i, String str, boolean z) {
        Subscriber subscriber;
        synchronized (this.lockObject) {
            LinkedHashMap linkedHashMap = this.pendingEvents;
            subscriber = (Subscriber) linkedHashMap.get(new CameraIdFormatter(str));
        }
        // Events for an id with no subscriber are dropped without error.
        if (subscriber == null) {
            return;
        }
        // This runs outside the synchronized block, so a slow subscriber callback does not hold
        // the lock.
        subscriber.callback.dispatch(new EventMessage(i, z));
    }
}
