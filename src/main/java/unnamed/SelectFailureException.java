package unnamed;

/** Thrown while compiling a trace; failure says why. Some kinds let the compiler try the next candidate. */
public final class SelectFailureException extends RuntimeException {
    public final CompileFailureReason failure;

    public SelectFailureException(CompileFailureReason failure) {
        super(failure.toString());
        this.failure = failure;
    }
}
