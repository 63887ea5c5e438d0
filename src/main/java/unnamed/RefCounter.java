package unnamed;

/** Counts the completions still outstanding; the last one to finish acts. */
public final class RefCounter {
    public int count;

    public RefCounter(int count) {
        this.count = count;
    }
}
