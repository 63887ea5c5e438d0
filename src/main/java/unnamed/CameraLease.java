package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** One lease on a camera; released once, later calls do nothing. */
public final class CameraLease {
    public final LeaseCounter counter;
    public final AtomicBoolean released = new AtomicBoolean(false);

    public CameraLease(LeaseCounter counter) {
        this.counter = counter;
    }

    /** True when this call gave the lease back. */
    public boolean release() {
        if (this.released.compareAndSet(false, true)) {
            this.counter.releaseLease();
            return true;
        }
        return false;
    }
}
