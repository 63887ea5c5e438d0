package unnamed;

/** A task start refused because this engine's journal holds as many task lifecycles as it may. */
public final class LimitExceededException extends Exception {
    public LimitExceededException(String message) {
        super(message);
    }
}
