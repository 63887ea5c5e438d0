package unnamed;

/** How many stale temporary entries were removed, and whether some could not be. */
public final class TempReclaim {
    public final int reclaimed;
    public final boolean incomplete;

    public TempReclaim(int reclaimed, boolean incomplete) {
        this.reclaimed = reclaimed;
        this.incomplete = incomplete;
    }
}
