package unnamed;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * One camera device as the camera manager holds it: its id and the flow of its state (a
 * CameraState2, CameraStateInitial until it is opened). close() ends it with the app's close.
 */
public final class CameraScope {
    public final String cameraId;
    public final MutableStateFlow dispatcher;

    public CameraScope(String cameraId) {
        cameraId.getClass();
        this.cameraId = cameraId;
        this.dispatcher = StateFlowKt.MutableStateFlow(CameraStateInitial.INSTANCE);
    }

    /** A camera already closed stays as it closed; otherwise it is closed by the app. */
    public void close() {
        synchronized (this) {
            if (this.dispatcher.getValue() instanceof CameraStateClosed) {
                return;
            }
            this.dispatcher.setValue(new CameraStateClosed(this.cameraId, CloseReason.APP_CLOSED, null, null, null, null, null, null, null));
        }
    }
}
