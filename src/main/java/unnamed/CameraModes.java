/*
 * Reads the camera2 auto-exposure, autofocus and auto-white-balance mode lists through a
 * characteristics accessor and wraps each in AvailableModes. chooseMode then picks an exposure
 * mode from the auto-exposure list.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;

public abstract class CameraModes {
    public static final AvailableModes getAeAvailableModes(CameraCharacteristicsAccess ci) {
        CameraCharacteristics.Key key = CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES;
        int[] value = (int[]) ((CameraCharacteristicsAccess) ci).get(key);
        // When the device does not report the key, it is treated as supporting only mode 0, which
        // is the OFF constant for each of these three controls.
        if (value == null) {
            value = new int[]{0};
        }
        return new AvailableModes(value);
    }

    public static final AvailableModes getAfAvailableModes(CameraCharacteristicsAccess ci) {
        CameraCharacteristics.Key key = CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES;
        int[] value = (int[]) ((CameraCharacteristicsAccess) ci).get(key);
        if (value == null) {
            value = new int[]{0};
        }
        return new AvailableModes(value);
    }

    public static final AvailableModes getAwbAvailableModes(CameraCharacteristicsAccess ci) {
        CameraCharacteristics.Key key = CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES;
        int[] value = (int[]) ((CameraCharacteristicsAccess) ci).get(key);
        if (value == null) {
            value = new int[]{0};
        }
        return new AvailableModes(value);
    }

    /**
     * Checks only the auto-exposure list: desired if listed, else 1 (AE on), else 0. For example,
     * desired 3 against modes {0,1} returns 1, and against {0} returns 0.
     */
    public static final int chooseMode(CameraCharacteristicsAccess ci, int desired) {
        if (getAeAvailableModes(ci).contains(desired)) {
            return desired;
        }
        if (getAeAvailableModes(ci).contains(1)) {
            return 1;
        }
        return 0;
    }
}
