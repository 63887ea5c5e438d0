package unnamed;

/** Tells that what a registration stood for was disposed of; why, if known. */
public final class Disposal {
    public final Throwable cause;

    public Disposal(Throwable cause) {
        this.cause = cause;
    }
}
