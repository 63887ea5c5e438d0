package unnamed;

/**
 * Makes a future completed from outside: the resolver gets the completer at once, keeps it, and
 * completes it later; what the resolver returns is kept as the completer's tag (a description).
 */
public abstract class FutureFactory {
    public static EncodedResult create(Transformer2 resolver) {
        TransformInput completer = new TransformInput();
        try {
            completer.tag = resolver.transform(completer);
        } catch (Exception e) {
            completer.setException(e);
        }
        return completer.future;
    }
}
