package unnamed;

/** A pet theme spec that cannot be taken; the message says which check failed. */
public final class SpecError extends RuntimeException {
    public SpecError(String message) {
        super(message);
    }
}
