package unnamed;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * A user of a camera: it follows the camera's state (state) while it holds a lease on it. job is
 * the coroutine following the camera; close() disconnects: the job is cancelled, the lease given
 * back, and the state becomes closed.
 */
public final class CameraSession {
    public final Object lock = new Object();
    public final CoroutineScope scope;
    public final MutableStateFlow state = StateFlowKt.MutableStateFlow(CameraStateInitial.INSTANCE);
    public boolean closed;
    public Object job;
    public CameraLease lease;

    public CameraSession(CoroutineScope scope) {
        this.scope = scope;
    }

    public void close(Throwable cause) {
        Job running;
        CameraLease held;
        synchronized (this.lock) {
            if (this.closed) {
                return;
            }
            this.closed = true;
            running = (Job) this.job;
            held = this.lease;
            this.job = null;
            this.lease = null;
        }
        if (running != null) {
            running.cancel(null);
        }
        if (held != null) {
            held.release();
        }
        if (!(this.state.getValue() instanceof CameraStateClosed)) {
            this.state.setValue(new CameraStateClosed(null, CloseReason.APP_DISCONNECTED, null, null, cause, null, null, null, null));
        }
    }
}
