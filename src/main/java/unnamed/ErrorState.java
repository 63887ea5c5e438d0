/*
 * A camera state that carries the last CameraError and compares by that error.
 */
package unnamed;

public final class ErrorState extends CameraState2 {
    public final CameraError lastCameraError;

    public ErrorState(CameraError lastCameraError) {
        this.lastCameraError = lastCameraError;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ErrorState) {
            ErrorState errorState = (ErrorState) obj;
            // Two states are equal exactly when Equality.areEqual finds their errors equal.
            if (!Equality.areEqual(this.lastCameraError, errorState.lastCameraError)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        CameraError cameraError = this.lastCameraError;
        // A null error hashes to 0. Otherwise Integer.hashCode returns the code itself, so an
        // error with code 5 hashes to 5.
        if (cameraError == null) {
            return 0;
        }
        return Integer.hashCode(cameraError.code);
    }

    @Override
    public final String toString() {
        return "Error(lastCameraError=" + this.lastCameraError + ")";
    }
}
