/*
 * Holds two shared pools, each built once at class initialization by BufferFactory.create(0).
 */
package unnamed;

public abstract class DefaultSlots {
    public static final ByteBufferPool defaultSlot = BufferFactory.create(0);
    public static final ByteBufferPool fallbackSlot = BufferFactory.create(0);
}
