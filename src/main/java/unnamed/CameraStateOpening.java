package unnamed;

import android.hardware.camera2.CameraDevice;

/**
 * A camera whose open attempt succeeded: its CameraDevice, ready for sessions.
 */
public final class CameraStateOpening extends CameraState2 {
    public final CameraDevice cameraDevice;

    public CameraStateOpening(CameraDevice cameraDevice) {
        cameraDevice.getClass();
        this.cameraDevice = cameraDevice;
    }

    @Override
    public String toString() {
        return "CameraStateOpen(camera=" + cameraDevice.getId() + ")";
    }
}
