package unnamed;

import kotlinx.coroutines.sync.Mutex;

/** The hold on a locked gate: releasing it unlocks the gate for the next waiter. */
public final class LockHandle {
    public final Mutex gate;

    public LockHandle(Mutex gate) {
        this.gate = gate;
    }

    public void release() {
        gate.unlock(null);
    }
}
