package unnamed;

/** Nested hide requests: each hide adds one, each show removes one; hidden while above zero. */
public final class HideCounter {
    public int count;

    public HideCounter(int initialCapacity, boolean unused) {
    }

    public final boolean isHidden() {
        return count > 0;
    }
}
