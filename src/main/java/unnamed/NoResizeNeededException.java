package unnamed;

/** Stops a decode whose image already has a supported type and size, so the original is kept. */
public final class NoResizeNeededException extends RuntimeException {
    public NoResizeNeededException() {
        super("The image needs no resizing");
    }
}
