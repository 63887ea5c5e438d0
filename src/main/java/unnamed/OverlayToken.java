package unnamed;

/** Identifies one showing of the overlay; a token from an earlier showing is stale. */
public final class OverlayToken {
    public final long serial;

    public OverlayToken(long serial) {
        this.serial = serial;
    }
}
