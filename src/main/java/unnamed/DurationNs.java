package unnamed;

/**
 * A duration in nanoseconds.
 */
public final class DurationNs {
    public final long value;

    public DurationNs(long value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DurationNs && value == ((DurationNs) other).value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        return value + " ns";
    }
}
