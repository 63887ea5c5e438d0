package unnamed;

public abstract class Futures {
    /** A future already completed with null. */
    public static final EncodedResult VOID = ImmediateFutures.immediate(null);
}
