package unnamed;

/** A task in flight for a key; kind tells the caller. */
public final class KeyedTask {
    public final String key;
    public final int kind;

    public KeyedTask(String key, int kind) {
        this.key = key;
        this.kind = kind;
    }
}
