/*
 * Packs six small suspend predicates into one class, selected by kind. Calling invoke with a state
 * and a continuation makes a fresh copy through create with that state captured in value, then
 * runs invokeSuspend on the copy. That body checks the state and returns a boolean without ever
 * suspending. Kinds 0 to 4 test camera or action states, and every other kind tests a lifecycle
 * phase.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class StateCheckContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create on the new copy before invokeSuspend reads it. The instance that receives
     * invoke is not the one that evaluates.
     */
    public Object value;
    public final int kind;

    /**
     * create always passes arity 2, matching the two-argument invoke.
     */
    public StateCheckContinuation(int arity, Continuation completion, int kind) {
        super(arity, completion);
        this.kind = kind;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each kind copies itself. Any kind outside 0–4 becomes 5, so the default branches of
        // invoke and invokeSuspend agree.
        switch (this.kind) {
            case 0: {
                StateCheckContinuation result = new StateCheckContinuation(2, continuation, 0);
                result.value = value;
                return result;
            }
            case 1: {
                StateCheckContinuation result = new StateCheckContinuation(2, continuation, 1);
                result.value = value;
                return result;
            }
            case 2: {
                StateCheckContinuation result = new StateCheckContinuation(2, continuation, 2);
                result.value = value;
                return result;
            }
            case 3: {
                StateCheckContinuation result = new StateCheckContinuation(2, continuation, 3);
                result.value = value;
                return result;
            }
            case 4: {
                StateCheckContinuation result = new StateCheckContinuation(2, continuation, 4);
                result.value = value;
                return result;
            }
            default: {
                StateCheckContinuation result = new StateCheckContinuation(2, continuation, 5);
                result.value = value;
                return result;
            }
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Each cast must match the kind, for example an ActionState for kind 3 and a
                // LifecyclePhase for the default. A mismatched argument throws ClassCastException
                // before evaluation.
                return ((StateCheckContinuation) create((CameraState2) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((StateCheckContinuation) create((CameraState2) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((StateCheckContinuation) create((CameraState2) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((StateCheckContinuation) create((ActionState) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((StateCheckContinuation) create((CameraState2) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((StateCheckContinuation) create((LifecyclePhase) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.kind) {
            case 0: {
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                // Rethrows if the resumed result carries a failure. invoke resumes with Unit, so
                // that path always proceeds.
                ResultKt.throwOnFailure(result);
                CameraState2 state = (CameraState2) this.value;
                // Kind 0 is true while the camera is opening or closed.
                return state instanceof CameraStateOpening || state instanceof CameraStateClosed;
            }
            case 1:
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(result);
                // Kind 1 is true only for a closed state.
                return (CameraState2) this.value instanceof CameraStateClosed;
            case 2:
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(result);
                // Kind 2 uses a type test and is true for any state that is not a
                // CameraStateInitial.
                return !((CameraState2) this.value instanceof CameraStateInitial);
            case 3:
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(result);
                // Kind 3 stays true until the action reaches a terminal state.
                return !((ActionState) this.value instanceof ActionStateTerminal);
            case 4:
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(result);
                // Kind 4 compares against the INSTANCE object using equality instead of a type
                // test.
                return !Equality.areEqual((CameraState2) this.value, CameraStateInitial.INSTANCE);
            default: {
                // Unlike the other kinds, the default reads value before the failure check. It is
                // true for any phase other than START, null included.
                LifecyclePhase phase = (LifecyclePhase) this.value;
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(result);
                return phase != LifecyclePhase.START;
            }
        }
    }
}
