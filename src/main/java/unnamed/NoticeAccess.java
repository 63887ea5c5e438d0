package unnamed;

/**
 * The access the notice reader has right now: the user's switch, the system's notification
 * listener permission, and whether the listener is bound.
 */
public final class NoticeAccess {
    public final boolean enabled;
    public final boolean granted;
    public final boolean connected;

    public NoticeAccess(boolean enabled, boolean granted, boolean connected) {
        this.enabled = enabled;
        this.granted = granted;
        this.connected = connected;
    }

    /** Switched on by the user and allowed by the system. */
    public final boolean isAllGranted() {
        return this.enabled && this.granted;
    }

    /** Notices of an app at this level are forwarded: full access and a level other than "off". */
    public final boolean isModeEnabled(String mode) {
        return isAllGranted() && mode != null && !mode.equals("off");
    }
}
