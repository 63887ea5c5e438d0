package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

import kotlin.Lazy;

/**
 * What a CameraX instance runs on: its scheduler thread, the executor for camera work, the camera
 * repository, and the rotation monitor, made on first use. Shutting it down is DispatchAdapter's
 * default transform mode.
 */
public final class CameraRuntime {
    public final CameraScheduler scheduler;
    public final Executor executor;
    public final RepositoryState repository = new RepositoryState();
    public final Lazy rotationMonitor;

    public CameraRuntime(Context context, Executor executor) {
        context.getClass();
        executor.getClass();
        this.scheduler = new CameraScheduler("CameraX-scheduler");
        this.executor = executor;
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.rotationMonitor = new LazyValue(() -> new RotationMonitor(appContext));
    }
}
