/*
 * Immutable request event that asks for one camera to be closed. Its equality and hash come only
 * from the ActiveCamera it carries, so two requests for equal cameras compare equal.
 */
package unnamed;

/**
 * A request to close a camera.
 */
public final class CameraRequestClose extends RequestEvent {
    public final ActiveCamera activeCamera;

    public CameraRequestClose(ActiveCamera activeCamera) {
        this.activeCamera = activeCamera;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CameraRequestClose)) {
            return false;
        } else {
            CameraRequestClose that = (CameraRequestClose) other;
            // The ActiveCamera is the only state, so the result of this comparison decides
            // equality.
            if (!Objects2.equal(this.activeCamera, that.activeCamera)) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Hashes the same single field that equals compares.
        return activeCamera.hashCode();
    }

    @Override
    public final String toString() {
        return "RequestClose(activeCamera=" + activeCamera + ")";
    }
}
