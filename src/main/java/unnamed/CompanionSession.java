package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * A companion float session: the messages its page sends move it to ready, give its bounds, or
 * fail it; each change of state is published to the listener. It fails when nothing arrives in
 * time.
 */
public final class CompanionSession {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final StateBuilder stateBuilder = new StateBuilder();
    public final SurfaceListener surfaceListener;
    public final CompanionGeometry geometry;
    public final Function1 listener;
    public final Runnable timeoutRunnable = () -> fail("companion_timeout");
    public volatile boolean closed;
    public boolean ready;
    public boolean hasBounds;
    public String failure;

    public CompanionSession(SurfaceListener surfaceListener, CompanionGeometry geometry, Function1 listener) {
        this.surfaceListener = surfaceListener;
        this.geometry = geometry;
        this.listener = listener;
    }

    /** Ready: nothing more needs to arrive in time. */
    public final void onFloatReady() {
        handler.removeCallbacks(timeoutRunnable);
    }

    public final void publish(Map state) {
        if (!closed) {
            listener.invoke(state);
        }
    }

    /** Ends the session with the reason; later messages are ignored. */
    public final void fail(String reason) {
        if (closed) {
            return;
        }
        closed = true;
        failure = reason;
        handler.removeCallbacks(timeoutRunnable);
        Map state = stateBuilder.build();
        state.put("error", reason);
        listener.invoke(state);
    }
}
