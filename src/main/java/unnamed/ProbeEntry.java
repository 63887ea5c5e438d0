package unnamed;

/** A pending entry under a key that lapses at expiresAt (milliseconds on the caller's clock). */
public final class ProbeEntry {
    public final Object key;
    public final long expiresAt;

    public ProbeEntry(Object key, long expiresAt) {
        this.key = key;
        this.expiresAt = expiresAt;
    }
}
