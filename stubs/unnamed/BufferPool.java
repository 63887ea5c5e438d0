package unnamed;

/**
 * Stands in for XZ for Java's ArrayCache: the buffers a decoding stream may take and give back.
 */
public class BufferPool {
}
