package unnamed;

import android.hardware.camera2.CameraDevice;

/**
 * One camera kept by the camera repository: its id and, while it is open, its CameraDevice.
 * release() closes the device and gives a future that is complete once it is closed.
 */
public final class RepositoryCamera {
    public final String cameraId;
    public CameraDevice device;

    public RepositoryCamera(String cameraId) {
        cameraId.getClass();
        this.cameraId = cameraId;
    }

    public final EncodedResult release() {
        CameraDevice open = this.device;
        this.device = null;
        if (open != null) {
            open.close();
        }
        return CompletedFutures.NULL_FUTURE;
    }
}
