package unnamed;

/**
 * A stream of media samples: FilePickerUtils answers it as an empty stream that is always ready,
 * reads only the end of the stream and skips nothing.
 */
public interface SampleStream {
    /** Reads the next sample into buffer; returns the kind of result read. */
    int a(FormatHolder formatHolder, DecoderInputBuffer buffer, int flags);

    /** Throws the stream's pending error, if any. */
    void b();

    /** Whether data is available to read. */
    boolean e();

    /** Skips samples up to amount; returns how many were skipped. */
    int h(long amount);
}
