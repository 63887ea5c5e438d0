package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraManager;

import kotlin.Lazy;

/**
 * The application context and the system CameraManager, looked up once on first use (TaskRouter
 * task 26).
 */
public final class CameraManagerHolder {
    public final Context context;
    public final Lazy cameraManager;

    public CameraManagerHolder(Context context) {
        context.getClass();
        this.context = context;
        this.cameraManager = new LazyValue(new TaskRouter(26, this));
    }

    public final CameraManager getCameraManager() {
        return (CameraManager) cameraManager.getValue();
    }
}
