package unnamed;

/** A future of a chain of steps; pending is the completer that the last step completes. */
public final class ChainedFuture {
    public TransformInput pending;
}
