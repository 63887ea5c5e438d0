package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Connects a camera session to a camera: each state of the camera is passed on to the session,
 * until the camera is closed, and then the session gives its lease back.
 */
public final class SessionRunner extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Flow cameraState;
    public final CameraSession session;
    public final int kind;
    public int label;

    public SessionRunner(Flow cameraState, CameraSession session, Continuation completion, int kind) {
        super(2, completion);
        this.cameraState = cameraState;
        this.session = session;
        this.kind = kind;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        return new SessionRunner(this.cameraState, this.session, completion, this.kind);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((SessionRunner) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        CameraSession session = this.session;
        switch (this.label) {
            case 0: {
                ResultKt.throwOnFailure(result);
                this.label = 1;
                Function2 passOn = (state, continuation) -> {
                    session.state.setValue(state);
                    return Boolean.valueOf(state instanceof CameraStateClosed);
                };
                if (FlowKt.first(this.cameraState, passOn, this) == suspended) {
                    return suspended;
                }
                break;
            }
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        CameraLease lease;
        synchronized (session.lock) {
            lease = session.lease;
            session.lease = null;
        }
        if (lease != null) {
            lease.release();
        }
        return Unit.INSTANCE;
    }
}
