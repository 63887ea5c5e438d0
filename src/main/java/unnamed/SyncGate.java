/*
 * Holds a lock object, created for each instance in the constructor, for synchronizing on.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class SyncGate {
    public final Object lock;

    public SyncGate(StateHolder stateHolder, CallbackConverter callbackConverter, kotlinx.coroutines.CoroutineScope coroutineScope) {
        this.lock = new Object();
        new LinkedHashMap();
    }
}
