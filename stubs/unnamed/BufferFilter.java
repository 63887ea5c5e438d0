package unnamed;

/**
 * Stands in for XZ for Java's FilterCoder: what a filter in an XZ filter chain allows.
 */
public interface BufferFilter {
    /** Whether the filter changes the size of the data. */
    boolean isLegacyFormat();

    /** Whether the filter may stand before the last one. */
    boolean isStreamable();

    /** Whether the filter may be the last one. */
    boolean isChainable();
}
