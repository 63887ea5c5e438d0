package unnamed;

/** A stream asked for but not opened yet. */
public final class PendingStream {
    public final String id;

    public PendingStream(String id) {
        this.id = id;
    }
}
