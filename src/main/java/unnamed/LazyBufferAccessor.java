package unnamed;

public final class LazyBufferAccessor {
    // Swaps the buffer stored at the offset for a larger copy unless it is already mutable.
    public static GrowableBuffer getOrCreate(long j, Object obj) {
        GrowableBuffer growableBuffer = (GrowableBuffer) UnsafeAccess.accessor.getObject(j, obj);
        if (!((BufferBase) growableBuffer).mutable) {
            BufferBase base = (BufferBase) growableBuffer;
            int i = base.size;
            // The grow argument is 10 for an empty buffer and twice the size otherwise, e.g. size
            // 6 gives 12.
            growableBuffer = base.grow(i == 0 ? 10 : i * 2);
            UnsafeAccess.putObject(obj, j, growableBuffer);
        }
        return growableBuffer;
    }
}
