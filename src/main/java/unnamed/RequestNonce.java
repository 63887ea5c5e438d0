package unnamed;

/** A one-time value a request is paired with. */
public final class RequestNonce {
    public final String value;

    public RequestNonce(String value) {
        this.value = value;
    }
}
