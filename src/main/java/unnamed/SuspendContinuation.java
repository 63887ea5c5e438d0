package unnamed;

public final class SuspendContinuation extends ContinuationBase {
    public DeferredCompletable continuation2;
    public Object result;
    public int state;
    public final RegistryCache owner;

    public SuspendContinuation(RegistryCache registryCache, ContinuationBase continuationBase) {
        super(continuationBase);
        this.owner = registryCache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return RegistryCache.resume(this.owner, null, this);
    }
}
