package unnamed;

import android.os.Handler;

import kotlin.jvm.functions.Function1;

/**
 * A screen capture the accessibility service has in flight: the request waiting for its frame
 * (stopped with a reason once the capture can no longer be trusted, as when the screen goes off),
 * and the callbacks told of each frame and of the end, run on the capture's handler.
 */
public final class CaptureSession {
    public final Handler handler;
    public StopSignal pendingTask;
    public Function1 onFrame;
    public Function1 onDone;

    public CaptureSession(Handler handler, StopSignal pendingTask, Function1 onFrame, Function1 onDone) {
        this.handler = handler;
        this.pendingTask = pendingTask;
        this.onFrame = onFrame;
        this.onDone = onDone;
    }

    /**
     * Ends the capture of that request: when it is still this capture's, no more frames are told
     * and onDone gets the request's stop reason (null when it was not stopped).
     */
    public final void finish(StopSignal pending, Function1 frameCallback, Function1 doneCallback) {
        if (pendingTask != pending) {
            return;
        }
        pendingTask = null;
        onFrame = null;
        onDone = null;
        if (doneCallback != null) {
            doneCallback.invoke(pending != null ? pending.reason : null);
        }
    }
}
