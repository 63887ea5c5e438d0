package unnamed;

import android.hardware.camera2.CameraCharacteristics;

/**
 * Checks on a camera's metadata that the device quirks rest on.
 */
public final class CameraInfoHelper {
    /**
     * True when the camera reports the LEGACY hardware level (2). A camera that reports no level
     * is not counted as legacy.
     */
    public static boolean isLegacyDevice(CameraCharacteristicsAccess cameraInfo) {
        Integer level = cameraInfo.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        return level != null && level.intValue() == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
    }
}
