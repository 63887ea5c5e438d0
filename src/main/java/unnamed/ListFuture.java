package unnamed;

/** A future of the list of several futures' values; result is the completer of that list. */
public final class ListFuture {
    public TransformInput result;
}
