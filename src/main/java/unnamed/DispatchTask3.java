/*
 * No-argument function object. It captures a dispatcher, an action record, a timer, a deadline, a
 * planner and a nanosecond amount. On each invoke it passes them to
 * ActionPlanner.remainingBudgetMs and returns the result as an Object.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class DispatchTask3 extends FunctionReferenceBase implements Function0 {
    public final int mode;
    public final Dispatcher core;
    public final ActionRecord call;
    public final ElapsedTimer scope;
    public final long deadline;
    public final ActionPlanner preparedCall;
    public final long remainingNanos;

    public DispatchTask3(
            Dispatcher core,
            ActionRecord call,
            ElapsedTimer scope,
            long deadline,
            ActionPlanner preparedCall,
            long remainingNanos,
            int mode) {
        // Hands the base class constant metadata: ConstantsHolder.class, the name "remaining" and
        // a signature string. None of it depends on the constructor arguments.
        super(
                0,
                ConstantsHolder.class,
                "remaining",
                "runPlan$remaining(Lio/github/sampledev/dsh_app/phone/PhoneCore$DispatchDeadline;Lio/github/sampledev/dsh_app/phone/PhoneCore$PreparedCall;Lio/github/sampledev/dsh_app/phone/SerialWorker$Scope;J"
                        + "Lio/github/sampledev/dsh_app/phone/PhoneCore;J)J",
                0);

        this.mode = mode;

        // Both branches assign the same six fields, so every mode value produces the same state.
        switch (mode) {
            case 1:
                this.core = core;
                this.call = call;
                this.scope = scope;
                this.deadline = deadline;
                this.preparedCall = preparedCall;
                this.remainingNanos = remainingNanos;
                break;
            default:
                this.core = core;
                this.call = call;
                this.scope = scope;
                this.deadline = deadline;
                this.preparedCall = preparedCall;
                this.remainingNanos = remainingNanos;
                break;
        }
    }

    @Override
    public final Object invoke() {
        // Mode 0, mode 1 and any other value all reach the single call below.
        switch (this.mode) {
            case 0:
            default:
                // The arguments are captured at construction, so repeated invokes pass the same
                // deadline and nanosecond values each time.
                return ActionPlanner.remainingBudgetMs(
                        this.core,
                        this.call,
                        this.scope,
                        this.deadline,
                        this.preparedCall,
                        this.remainingNanos);
        }
    }
}
