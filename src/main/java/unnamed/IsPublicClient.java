package unnamed;

/**
 * The state of a client that failed: the failure that ended it.
 */
public final class IsPublicClient {
    public final Throwable cause;

    public IsPublicClient(Throwable cause) {
        this.cause = cause;
    }
}
