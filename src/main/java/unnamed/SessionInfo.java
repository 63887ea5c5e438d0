package unnamed;

/** An active session: its id and what it is doing. */
public final class SessionInfo {
    public final String id;
    public final String activity;

    public SessionInfo(String id, String activity) {
        this.id = id;
        this.activity = activity;
    }
}
