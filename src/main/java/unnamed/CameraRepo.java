package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** The cameras known to the app, by id; follows each change of the available cameras. */
public final class CameraRepo implements CameraListListener {
    public final Object lock = new Object();
    public final LinkedHashMap<String, CameraIdentifier> cameras = new LinkedHashMap<>();

    public final List getCameras() {
        synchronized (lock) {
            return new ArrayList<>(cameras.values());
        }
    }

    @Override
    public final void onCamerasChanged(List cameraIds) {
        synchronized (lock) {
            cameras.keySet().retainAll(cameraIds);
            for (Object id : cameraIds) {
                cameras.putIfAbsent((String) id, new CameraIdentifier((String) id));
            }
        }
    }
}
