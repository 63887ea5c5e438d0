package unnamed;

import kotlin.coroutines.Continuation;

public final class DeferredCompletable extends StateUpdater implements DataSource2 {
    public DeferredCompletable() {
        super(true);
        setValue(null);
    }

    public final boolean completeExceptionally(Throwable exception) {
        return update(new ExceptionalResult(false, exception));
    }

    @Override
    public final Dispatcher getFlow() {
        AwaitRegistrationFunction registration = AwaitRegistrationFunction.INSTANCE;
        ArityCheck.check(3, registration);
        AwaitInternalProcessFunction processing = AwaitInternalProcessFunction.INSTANCE;
        ArityCheck.check(3, processing);
        return new Dispatcher(this, registration, processing, null, 22, false);
    }

    @Override
    public final Object await(Continuation continuation) {
        Object result = awaitValue(continuation);
        CoroutineMarkers.getCOROUTINE_SUSPENDED();
        return result;
    }
}
