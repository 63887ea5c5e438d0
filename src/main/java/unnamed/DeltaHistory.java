package unnamed;

/** The last distance bytes a delta filter decoded, which the next bytes are added to. */
public final class DeltaHistory {
    public final Object buffer;
    public final int distance;

    public DeltaHistory(int distance) {
        this.distance = distance;
        this.buffer = new byte[distance];
    }
}
