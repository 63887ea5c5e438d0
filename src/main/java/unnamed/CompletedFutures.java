package unnamed;

/**
 * Futures that are complete from the start.
 */
public abstract class CompletedFutures {
    public static final EncodedResult NULL_FUTURE = of(null);

    public static EncodedResult of(Object value) {
        TransformInput completer = new TransformInput();
        completer.set(value);
        return completer.future;
    }
}
