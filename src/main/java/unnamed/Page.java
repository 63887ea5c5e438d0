package unnamed;

/**
 * The page the default assistant was called on, kept for the companion assistant entry that
 * names it by key; it is used only within ten seconds of {@code timestamp} (elapsed realtime).
 */
public final class Page {
    public final String key;
    public final long timestamp;
    public final Object page;

    public Page(String key, long timestamp, Object page) {
        this.key = key;
        this.timestamp = timestamp;
        this.page = page;
    }
}
