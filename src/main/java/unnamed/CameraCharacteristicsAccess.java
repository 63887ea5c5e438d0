package unnamed;

import android.hardware.camera2.CameraCharacteristics;

/**
 * The metadata of one camera: its id and the values of its CameraCharacteristics, read by key.
 * A key the camera does not report reads as null.
 */
public class CameraCharacteristicsAccess {
    public static final CameraInfoHelper helper = new CameraInfoHelper();

    public final String cameraId;
    public final CameraCharacteristics characteristics;

    public CameraCharacteristicsAccess(String cameraId, CameraCharacteristics characteristics) {
        characteristics.getClass();
        this.cameraId = cameraId;
        this.characteristics = characteristics;
    }

    public final <T> T get(CameraCharacteristics.Key<T> key) {
        return characteristics.get(key);
    }

    @Override
    public String toString() {
        return "CameraMetadata(camera: " + cameraId + ")";
    }
}
