package unnamed;

import android.content.Context;
import android.view.OrientationEventListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.IntConsumer;

/**
 * Follows the device orientation and tells each registered callback, on its executor, the display
 * rotation (0, 90, 180 or 270) whenever it changes. lastRotation is -1 until a rotation is seen.
 * Fields are guarded by lock.
 */
public final class RotationMonitor {
    public final Object lock = new Object();
    public final Map callbacks = new HashMap();
    public int lastRotation = -1;
    public final OrientationEventListener listener;

    public RotationMonitor(Context context) {
        this.listener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                int rotation = orientation >= 315 || orientation < 45 ? 0 : orientation >= 225 ? 90 : orientation >= 135 ? 180 : 270;
                Map snapshot;
                synchronized (lock) {
                    if (rotation == lastRotation) {
                        return;
                    }
                    lastRotation = rotation;
                    snapshot = new HashMap(callbacks);
                }
                for (Object entry : snapshot.entrySet()) {
                    IntConsumer callback = (IntConsumer) ((Map.Entry) entry).getKey();
                    Executor executor = (Executor) ((Map.Entry) entry).getValue();
                    executor.execute(() -> callback.accept(rotation));
                }
            }
        };
    }

    public final void addListener(Executor executor, IntConsumer callback) {
        synchronized (lock) {
            if (callbacks.isEmpty() && listener.canDetectOrientation()) {
                listener.enable();
            }
            callbacks.put(callback, executor);
        }
    }
}
