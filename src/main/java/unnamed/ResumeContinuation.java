package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class ResumeContinuation extends ContinuationImpl {
    public Object L$0;
    public FlowElement L$1;
    public int I$0;
    public Object result;
    public int label;

    public ResumeContinuation(FlowSink owner, Continuation continuation) {
        super(continuation);
        this.host = owner;
    }
    public final FlowSink host;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.host.send(null, this);
    }
}
