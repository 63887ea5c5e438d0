/*
 * Shared offset starting at 0. isMatching is true when j + offset equals j2, so with offset 0 it
 * needs j == j2.
 */
package unnamed;

public final class TimestampOffset {
    public static final TimestampOffset INSTANCE = new TimestampOffset();
    public final ValueHolder offset = BufferFactory.c(0L);

    public final boolean isMatching(long j, long j2) {
        return (j - j2) + ((Number) this.offset.a).longValue() == 0;
    }
}
