/*
 * Immutable long wrapper that is compared and hashed by value alone, so two instances holding 42
 * are equal; toString and formatTimestamp both render it as "TimestampNs(value=42)".
 */
package unnamed;

public final class TimestampNs {
    public final long value;

    public TimestampNs(long j) {
        this.value = j;
    }

    public static String formatTimestamp(long j) {
        return "TimestampNs(value=" + j + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof TimestampNs) && this.value == ((TimestampNs) obj).value;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return formatTimestamp(this.value);
    }
}
