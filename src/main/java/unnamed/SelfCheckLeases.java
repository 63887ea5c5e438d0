package unnamed;

import android.os.SystemClock;

/** Hands out the one self-check lease; a second acquire fails until the holder releases it. */
public final class SelfCheckLeases {
    private SelfCheckLease held;

    public synchronized SelfCheckLease tryAcquire() {
        if (held != null) {
            return null;
        }
        held = new SelfCheckLease(SystemClock.elapsedRealtime());
        return held;
    }

    /** Gives the lease back; a lease that is no longer the held one changes nothing. */
    public synchronized void release(SelfCheckLease lease) {
        if (held == lease) {
            held = null;
        }
    }
}
