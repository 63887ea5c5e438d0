package unnamed;

import kotlin.jvm.functions.Function0;

/** Lets work through only for the key it is open for; opening it for a new key shuts out the old. */
public final class TaskGate {
    public final Object lock = new Object();
    public GateKey openKey;

    public final void open(GateKey key) {
        synchronized (lock) {
            openKey = key;
        }
    }

    public final boolean isOpen(GateKey key) {
        synchronized (lock) {
            return openKey == key;
        }
    }

    /** Runs the action under the gate's lock if the gate is open for the key; says whether it ran. */
    public final boolean runIfOpen(GateKey key, Function0 action) {
        synchronized (lock) {
            if (openKey != key) {
                return false;
            }
            action.invoke();
            return true;
        }
    }
}
