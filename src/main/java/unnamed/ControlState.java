package unnamed;

/**
 * The phone controller's session state, read and changed under this object's own monitor. Each
 * reset of the session ({@link PhoneControl#resetSession}) puts a new token in place and moves the
 * version on, so work that captured the old token or version can tell it is stale.
 */
public final class ControlState {
    public Object token = new Object();
    public long version;

    /** Starts a new session: a fresh token and the next version. */
    public final synchronized long reset() {
        token = new Object();
        return ++version;
    }
}
