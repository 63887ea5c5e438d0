package unnamed;

/** The links turned into files (count) and the leftovers that could not be resolved. */
public final class CleanupResult extends CleanupOutcome {
    public final int count;
    public final int leftovers;

    public CleanupResult(int count, int leftovers) {
        this.count = count;
        this.leftovers = leftovers;
    }
}
