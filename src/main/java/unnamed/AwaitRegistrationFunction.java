/*
 * Registers a select clause on an AwaitableJob. If the job has already completed, the result is
 * handed to the registration at once; otherwise a completion handler is attached that resumes it
 * later. INSTANCE is the shared three-argument reference to onAwaitInternalRegFunc.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.Unit;

public final class AwaitRegistrationFunction extends FunctionReferenceBase implements TriFunction {
    public static final AwaitRegistrationFunction INSTANCE = new AwaitRegistrationFunction(3, AwaitableJob.class, "onAwaitInternalRegFunc", "onAwaitInternalRegFunc(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0);

    @Override
    public final Object apply(Object selectInstance, Object key, Object failResult) {
        AwaitableJob job = (AwaitableJob) selectInstance;
        SelectRegistration registration = (SelectRegistration) key;
        AtomicReferenceFieldUpdater updater = AwaitableJob.stateUpdater;
        job.getClass();
        // Each pass re-reads the job state through the atomic updater; a negative result from
        // tryStart means the state moved on, so the loop reads again.
        while (true) {
            Object state = AwaitableJob.stateUpdater.get(job);
            if (!(state instanceof Availability)) {
                // already complete: hand the result over directly
                registration.internalResult = !(state instanceof ExceptionalResult) ? ResultUnwrapper.unbox(state) : state;
            } else {
                if (job.tryStart(state) < 0) {
                    continue;
                }
                // The handle from attaching the completion handler is kept on the registration.
                registration.disposableHandle = JobUtils.attachCompletionHandler(job, true, new AwaitResumeHandler(job, registration, 0));
            }
            return Unit.INSTANCE;
        }
    }

    public AwaitRegistrationFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
