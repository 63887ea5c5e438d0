package unnamed;

/** A request being tracked until it is answered or disposed of. */
public final class TrackedRequest {
    public final String id;

    public TrackedRequest(String id) {
        this.id = id;
    }
}
