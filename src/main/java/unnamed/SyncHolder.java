package unnamed;

import java.util.LinkedHashSet;

public final class SyncHolder {

    public final Object lock;

    /**
     * Only a new lock object is kept; the arguments are not stored.
     */
    public SyncHolder(StateHolder stateHolder, Notifier notifier, CoroutineScope2 coroutineScope) {
        lock = new Object();
        new LinkedHashSet<>();
    }
}
