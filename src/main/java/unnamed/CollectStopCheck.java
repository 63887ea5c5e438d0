package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function0;

/** Whether collect must stop scrolling: a refusal was stored, the user stopped the round, or the call's thread was interrupted. */
public final class CollectStopCheck implements Function0 {
    private final PhoneActionExecutor executor;
    private final AtomicReference reference;

    public CollectStopCheck(PhoneActionExecutor executor, AtomicReference reference) {
        this.executor = executor;
        this.reference = reference;
    }

    @Override
    public Object invoke() {
        return reference.get() != null || executor.actionLedger.isPaused() || Thread.currentThread().isInterrupted();
    }
}
