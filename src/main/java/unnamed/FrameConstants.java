/*
 * Holds one shared ByteBufferPool made by BufferFactory.create(0).
 */
package unnamed;

public abstract class FrameConstants {
    public static final ByteBufferPool ZERO = BufferFactory.create(0);
}
