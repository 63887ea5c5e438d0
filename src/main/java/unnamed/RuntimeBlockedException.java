package unnamed;

/** The runtime is in a state that forbids the requested change (for example an upgrade while running). */
public final class RuntimeBlockedException extends IllegalStateException {
    public RuntimeBlockedException(String message) {
        super(message);
    }
}
