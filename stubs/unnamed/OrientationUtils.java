// Stands in for CameraX's CameraOrientationUtil: rotation arithmetic between a display and a sensor.
package unnamed;

public final class OrientationUtils {
    private OrientationUtils() {
    }

    /** Surface.ROTATION_0..270 (0..3) in degrees. */
    public static int toRotation(int surfaceRotation) {
        switch (surfaceRotation) {
            case 0:
                return 0;
            case 1:
                return 90;
            case 2:
                return 180;
            case 3:
                return 270;
            default:
                throw new IllegalArgumentException("Unsupported surface rotation: " + surfaceRotation);
        }
    }

    /** The image's rotation relative to the target, for a sensor mounted at [sourceDegrees]. */
    public static int getRotationDegrees(int destDegrees, int sourceDegrees, boolean oppositeFacing) {
        if (oppositeFacing) {
            return (sourceDegrees - destDegrees + 360) % 360;
        }
        return (sourceDegrees + destDegrees) % 360;
    }
}
