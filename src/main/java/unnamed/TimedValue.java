/*
 * Immutable start and end values plus a TimeRange; the constructor throws NullPointerException for
 * a null range.
 */
package unnamed;

public final class TimedValue {
    public final long start;
    public final long end;
    public final TimeRange range;

    public TimedValue(long start, long end, TimeRange timeRange) {
        timeRange.getClass();
        this.start = start;
        this.end = end;
        this.range = timeRange;
    }
}
