package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

/** One CameraX instance: its state, the handler it schedules on and the future of its shutdown. */
public final class CameraXCore {
    public final Object lock = new Object();
    public final ShutdownRegistry registry = new ShutdownRegistry();
    public final HandlerThread handlerThread;
    public final Handler handler;
    public CameraXState state = CameraXState.UNINITIALIZED;
    /** The callback that initialization completes; released at shutdown. */
    public Object callbackRef;
    public EncodedResult shutdownResult = Futures.VOID;

    public CameraXCore() {
        handlerThread = new HandlerThread("CameraX-scheduler");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /** Drops a pending initialization callback: a pending completer is cancelled. */
    public static void release(Object callbackRef) {
        if (callbackRef instanceof TransformInput) {
            ((TransformInput) callbackRef).setCancelled();
        }
    }

    /** Ends the scheduler thread and completes the shutdown. */
    public final Object shutdown(TransformInput completer) {
        handlerThread.quitSafely();
        completer.set(null);
        return "CameraX shutdownInternal";
    }
}
