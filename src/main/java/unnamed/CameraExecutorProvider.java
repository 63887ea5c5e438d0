/*
 * Supplies the camera's threading primitive according to kind: kind 0 starts a dedicated
 * HandlerThread at the configured priority and returns a Handler on its looper, while any other
 * kind returns the executor from the camera settings or, when none is set, a new single-thread
 * pool. Each thread or pool created here is registered with the ThreadRegistry; a supplied
 * executor is returned without registration.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class CameraExecutorProvider implements Task2 {
    /**
     * Selects the branch in invoke: 0 means Handler, any other value means Executor.
     */
    public final int kind;
    public final CameraThreadConfig owner;
    public final ThreadRegistry callback;

    public CameraExecutorProvider(CameraThreadConfig threadConfig, ThreadRegistry threadRegistry, int type) {
        this.kind = type;
        this.owner = threadConfig;
        this.callback = threadRegistry;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                CameraThreadConfig owner = this.owner;
                ThreadRegistry callback = this.callback;
                ((CameraSettings) owner.settings).getClass();
                HandlerThread handlerThread = new HandlerThread("CXCP-Camera-H", owner.threadPriority);
                // The thread must be started first, because getLooper waits for the looper and
                // returns null for a thread that is not alive.
                handlerThread.start();
                Looper looper = handlerThread.getLooper();
                callback.register(ThreadKind.THREAD, new ThreadTask(9, handlerThread));
                return new Handler(looper);
            }
            default: {
                CameraThreadConfig owner = this.owner;
                ThreadRegistry callback = this.callback;
                Executor executor = ((CameraSettings) owner.settings).executor;
                // A null executor in the settings means none was supplied, so one is built here.
                if (executor == null) {
                    ThreadFactories threadFactories = ThreadFactories.INSTANCE;
                    ThreadNamer namer = ThreadFactories.createNamer(threadFactories, "CXCP-Camera-E");

                    NamedThreadFactory namedThreadFactory = new NamedThreadFactory(owner.threadPriority, namer);
                    // One worker thread runs submitted camera tasks one at a time in submission
                    // order.
                    executor = Executors.newFixedThreadPool(1, namedThreadFactory);
                    callback.register(ThreadKind.THREAD, new ThreadTask(10, executor));
                    return executor;
                } else {
                    return executor;
                }
            }
        }
    }
}
