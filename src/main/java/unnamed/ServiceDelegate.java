/*
 * A stream view over a SharedStreamImpl. collect delegates straight to the source stream, and fuse
 * hands this wrapper to StreamFusion with the given context, capacity and overflow policy. The job
 * is kept alongside the source.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ServiceDelegate implements SharedStream, DataHolder, FusibleStream {
    public final SharedStreamImpl source;
    private final JobHandle job;

    @Override
    public final DataHolder fuse(ExecutionContext context, int capacity, OverflowPolicy policy) {
        return StreamFusion.fuse(this, context, capacity, policy);
    }

    public ServiceDelegate(SharedStreamImpl source, JobImpl job) {
        this.source = source;
        this.job = job;
    }

    @Override
    public final Object collect(SuspendAction action, Continuation continuation) {
        return SharedStreamImpl.collectFrom(this.source, action, continuation);
    }
}
