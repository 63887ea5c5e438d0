/*
 * Gives each instance its own new lock object, exposed as a public final field.
 */
package unnamed;

import java.util.LinkedHashSet;

public final class SyncHolder {

    public final Object lock;

    public SyncHolder(StateHolder stateHolder, Notifier notifier, kotlinx.coroutines.CoroutineScope coroutineScope) {
        lock = new Object();
        new LinkedHashSet<>();
    }
}
