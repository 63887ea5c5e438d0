package unnamed;

/** A scan of the accessibility windows: only windows inside filter (the screen's bounds) are taken. */
public final class ScanRequest {
    public final IntRect filter;

    public ScanRequest(IntRect filter) {
        this.filter = filter;
    }
}
