package unnamed;

/** A route file that fails validation, with the failure found. */
public final class RouteParseException extends RuntimeException {
    public final RouteFailure failure;

    public RouteParseException(RouteFailure failure) {
        super(failure.name());
        this.failure = failure;
    }
}
