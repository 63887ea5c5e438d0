/*
 * Handles a failure for a pending state by handing it on to a further waiter when possible.
 * Otherwise it closes the waiters and completes the owner with its final state.
 */
package unnamed;

public final class FailureHandlingTask extends ErrorHandler {
    public final StateUpdater owner;
    public final PendingState request;
    public final DeferredCompletion waiter;
    public final Object argument;

    public FailureHandlingTask(StateUpdater owner, PendingState request, DeferredCompletion waiter, Object argument) {
        this.owner = owner;
        this.request = request;
        this.waiter = waiter;
        this.argument = argument;
    }

    @Override
    public final boolean isCancellable() {
        return false;
    }

    @Override
    public final void onFailure(Throwable throwable) {
        DeferredCompletion waiter = this.waiter;
        DeferredCompletion first = StateUpdater.nextWaiter(waiter);

        PendingState request = this.request;
        StateUpdater owner = this.owner;
        Object argument = this.argument;

        // A waiter is used only when one exists and tryWait accepts it; if either condition fails,
        // control moves on to closing the waiters.
        if (first != null && owner.tryWait(request, first, argument)) {
            return;
        }

        request.waiters.close(new CodedState(2), 2);

        // The waiter is looked up again after the close, and finalState and complete run only when
        // this second waiter is also absent or refused.
        DeferredCompletion second = StateUpdater.nextWaiter(waiter);
        if (second != null && owner.tryWait(request, second, argument)) {
            return;
        }

        Object g = owner.finalState(request, argument);
        owner.complete(g);
    }
}
