/*
 * Keeps running totals for recorded entries and throws the stored limit exception once a total
 * turns negative through overflow or a derived size passes a fixed cap.
 */
package unnamed;

public abstract class EntrySizeTracker {
    public final CorruptDataException limit;
    public long paddedBytes = 0;
    public long valueBytes = 0;
    public long sizeSum = 0;
    public long count = 0;

    public EntrySizeTracker(CorruptDataException limit) {
        this.limit = limit;
    }

    public void record(long j, long j2) {
        // Rounds the first argument up to a multiple of four, since + binds before &: (3 + j) &
        // -4, so j = 5 adds 8 and j = 8 also adds 8.
        this.paddedBytes += 3 + j & (-4);
        this.valueBytes += j2;
        this.sizeSum += w05.e(j) + w05.e(j2);
        long j3 = this.count + 1;
        this.count = j3;
        long j4 = this.paddedBytes;
        // Negative totals mean long overflow. The last test also catches overflow after extra room
        // is added to the padded total.
        if (j4 < 0 || this.valueBytes < 0 || (this.sizeSum + w05.e(j3) + 1 + 7 & (-4)) > 17179869184L || j4 + 12 + ((this.sizeSum + w05.e(this.count) + 1 + 7) & (-4)) + 12 < 0) {
            // Throws the same exception instance every time, without a checked declaration.
            throw rethrow(this.limit);
        }
    }

    // Throws the given exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
