package unnamed;

/**
 * Names one camera by its camera id.
 */
public final class CameraIdentifier {
    private final String cameraId;

    public CameraIdentifier(String cameraId) {
        cameraId.getClass();
        this.cameraId = cameraId;
    }

    public final String value() {
        return cameraId;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CameraIdentifier && cameraId.equals(((CameraIdentifier) other).cameraId);
    }

    @Override
    public int hashCode() {
        return cameraId.hashCode();
    }

    @Override
    public String toString() {
        return "CameraIdentifier(" + cameraId + ")";
    }
}
