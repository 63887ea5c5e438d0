package unnamed;

/** Identifies one request: its id, unique while the request is active. */
public final class RequestKey {
    public final long id;

    public RequestKey(long id) {
        this.id = id;
    }
}
