package unnamed;

/** A result kept for a while: valid until invalidated, and the clock reading it expires at. */
public final class ResultHolder {
    public volatile boolean invalid;
    public volatile Long expiry;
    public volatile Object value;
}
