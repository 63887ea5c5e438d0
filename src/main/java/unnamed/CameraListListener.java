package unnamed;

import java.util.List;

/** Told the ids of the cameras available now, after each change. */
public interface CameraListListener {
    void onCamerasChanged(List cameraIds);
}
