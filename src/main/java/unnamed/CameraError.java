package unnamed;

/**
 * Why a camera failed or closed, as a code (the camera2 device and service errors and the
 * exceptions met while opening a camera).
 */
public final class CameraError {
    public static final int ERROR_UNDETERMINED = 0;
    public static final int ERROR_CAMERA_IN_USE = 1;
    public static final int ERROR_CAMERA_LIMIT_EXCEEDED = 2;
    public static final int ERROR_CAMERA_DISABLED = 3;
    public static final int ERROR_CAMERA_DEVICE = 4;
    public static final int ERROR_CAMERA_SERVICE = 5;
    public static final int ERROR_CAMERA_DISCONNECTED = 6;
    public static final int ERROR_ILLEGAL_ARGUMENT_EXCEPTION = 7;
    public static final int ERROR_SECURITY_EXCEPTION = 8;
    public static final int ERROR_GRAPH_CONFIG = 9;
    public static final int ERROR_DO_NOT_DISTURB_ENABLED = 10;
    public static final int ERROR_UNKNOWN_EXCEPTION = 11;
    public static final int ERROR_CAMERA_OPENER = 12;

    private static final String[] NAMES = {
        "ERROR_UNDETERMINED", "ERROR_CAMERA_IN_USE", "ERROR_CAMERA_LIMIT_EXCEEDED", "ERROR_CAMERA_DISABLED",
        "ERROR_CAMERA_DEVICE", "ERROR_CAMERA_SERVICE", "ERROR_CAMERA_DISCONNECTED", "ERROR_ILLEGAL_ARGUMENT_EXCEPTION",
        "ERROR_SECURITY_EXCEPTION", "ERROR_GRAPH_CONFIG", "ERROR_DO_NOT_DISTURB_ENABLED", "ERROR_UNKNOWN_EXCEPTION",
        "ERROR_CAMERA_OPENER"
    };

    public final int code;

    public CameraError(int code) {
        this.code = code;
    }

    /** The name of an error code, such as "ERROR_CAMERA_IN_USE"; an unknown code by its number. */
    public static String describe(int code) {
        return code >= 0 && code < NAMES.length ? NAMES[code] : "ERROR_UNKNOWN(" + code + ")";
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CameraError && code == ((CameraError) other).code;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(code);
    }

    @Override
    public String toString() {
        return "CameraError(" + describe(code) + ")";
    }
}
