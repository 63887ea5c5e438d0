package unnamed;

public abstract class StreamState2 {
    public final ByteBufferPool buffer = BufferFactory.b(1);
    public final DeferredCompletable state = new DeferredCompletable();
}
