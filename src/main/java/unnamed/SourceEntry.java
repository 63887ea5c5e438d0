package unnamed;

/** One hashed spelling of a clipped label: its length, its SHA-256 (lower-case hex) and the ellipsis it ends with, if any. */
public final class SourceEntry {
    public final int length;
    public final String digest;
    public final String prefix;

    public SourceEntry(int length, String digest, String prefix) {
        this.length = length;
        this.digest = digest;
        this.prefix = prefix;
    }
}
