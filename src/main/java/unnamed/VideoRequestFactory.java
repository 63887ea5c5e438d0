/*
 * Makes a new VideoSource for each item. Every source shares the cache, the ChannelDispatcher and
 * the ProcReader, which are set up once per factory, and the same buffer size.
 */
package unnamed;

public final class VideoRequestFactory implements PlaybackListener2 {
    public final ScopeKey cache;
    public final ChannelDispatcher converter;
    public final ConstantFactory requestPool;
    public final ProcReader ioSupplier;
    public final int bufferSize = 1048576;

    public VideoRequestFactory(ScopeKey cache, op0 extractors) {
        // Built once here and shared by every session this factory creates.
        ChannelDispatcher converter = new ChannelDispatcher(8, extractors);
        ConstantFactory requestPool = new ConstantFactory();
        ProcReader ioSupplier = new ProcReader();
        this.cache = cache;
        this.converter = converter;
        this.requestPool = requestPool;
        this.ioSupplier = ioSupplier;
    }

    @Override
    public final MediaSourceBase createSession(hn item) {
        // These getClass calls throw NullPointerException on a null reference before any source is
        // built.
        item.b.getClass();
        this.requestPool.getClass();
        item.b.getClass();
        item.b.getClass();

        // 1048576 is 1024 x 1024; the last argument is always null.
        return new VideoSource(
                item,
                this.cache,
                this.converter,
                LooperDispatcher.defaultInstance,
                this.ioSupplier,
                this.bufferSize,
                null
        );
    }
}
