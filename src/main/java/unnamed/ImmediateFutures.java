package unnamed;

public abstract class ImmediateFutures {
    /** A future already completed with the value. */
    public static EncodedResult immediate(Object value) {
        TransformInput completer = new TransformInput();
        completer.set(value);
        return completer.future;
    }
}
