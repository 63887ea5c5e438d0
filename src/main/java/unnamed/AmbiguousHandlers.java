package unnamed;

/** Several activities handle the intent; the user picks one. */
public final class AmbiguousHandlers implements HandlerChoice {
    public static final AmbiguousHandlers INSTANCE = new AmbiguousHandlers();

    private AmbiguousHandlers() {
    }
}
