/*
 * Adapts PhoneControl to Function1 for one owner. Kind 0 passes the argument as a TaskState to
 * onTaskStateChanged and returns Unit. Any other kind passes it as a CallToken to createSession
 * and returns that result.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class SwitchingCallback implements Function1 {
    public final int kind;
    public final PhoneControl target;
    public final OperationStateMachine owner;

    public SwitchingCallback(PhoneControl target, OperationStateMachine owner, int kind) {
        this.kind = kind;
        this.target = target;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object received) {
        int kind = this.kind;
        OperationStateMachine owner = this.owner;
        PhoneControl target = this.target;
        switch (kind) {
            case 0:
                TaskState taskState = (TaskState) received;
                // A null argument throws NullPointerException here, before target is called.
                taskState.getClass();
                target.onTaskStateChanged(owner, taskState);
                return Unit.INSTANCE;

            default:
                CallToken callToken = (CallToken) received;
                // As above, a null token fails before createSession runs.
                callToken.getClass();
                return target.createSession(owner, callToken);
        }
    }
}
