package unnamed;

/** Who called a phone bridge method: the id of the request it came with. */
public final class Caller {
    public final String requestId;

    public Caller(String requestId) {
        this.requestId = requestId;
    }
}
