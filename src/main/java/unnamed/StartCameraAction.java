package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Started with an active camera (kind 0): waits until the camera is closed, then closes its
 * lease counter so no lease can be taken on a closed camera.
 */
public final class StartCameraAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ActiveCamera camera;
    public final int kind;
    public int label;

    public StartCameraAction(ActiveCamera camera, Continuation completion, int kind) {
        super(2, completion);
        this.camera = camera;
        this.kind = kind;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        return new StartCameraAction(this.camera, completion, this.kind);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((StartCameraAction) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                if (FlowKt.first(this.camera.cameraScope.dispatcher, new StateCheckContinuation(2, null, 1), this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        this.camera.refCounter.release();
        return Unit.INSTANCE;
    }
}
