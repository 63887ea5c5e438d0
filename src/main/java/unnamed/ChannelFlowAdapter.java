package unnamed;

import kotlin.coroutines.Continuation;

public final class ChannelFlowAdapter implements pb2, nf0, zl0 {
    private final JobHandle job;
    public final rb2 delegate;

    public ChannelFlowAdapter(rb2 delegate) {
        this.delegate = delegate;
        job = null;
    }

    // Keeps this flow for a capacity of 0, 1 or -2 with DROP_OLDEST; otherwise hands over to sg3.c.
    @Override
    public final nf0 c(gz context, int capacity, ze onBufferOverflow) {
        return (capacity < 0 || capacity >= 2) && capacity != -2 || onBufferOverflow != ze.DROP_OLDEST
                ? sg3.c(this, context, capacity, onBufferOverflow)
                : this;
    }

    @Override
    public final Object k(of0 collector, Continuation continuation) {
        return delegate.k(collector, continuation);
    }
}
