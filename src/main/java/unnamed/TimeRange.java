/*
 * Immutable start and end times in nanoseconds, stored exactly as given.
 */
package unnamed;

public final class TimeRange {
    public TimeRange(long startNs, long endNs) {
        this.startNs = startNs;
        this.endNs = endNs;
    }

    public final long startNs;
    public final long endNs;
}
