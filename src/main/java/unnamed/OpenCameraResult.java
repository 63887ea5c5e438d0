package unnamed;

public final class OpenCameraResult {
    public final CameraState cameraState;
    public final CameraError errorCode;

    @Override
    public final boolean equals(Object object) {
        block4: {
            block3: {
                if (this == object) break block3;
                if (!(object instanceof OpenCameraResult)) {
                    return false;
                }
                OpenCameraResult openCameraResult = (OpenCameraResult)object;
                if (!Equality.equal(this.cameraState, openCameraResult.cameraState)) {
                    return false;
                }
                if (Equality.equal(this.errorCode, openCameraResult.errorCode)) break block4;
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        CameraState cameraState = this.cameraState;
        int errorHash = 0;
        int stateHash = cameraState == null ? 0 : cameraState.hashCode();
        int result = stateHash * 31;
        CameraError cameraError = this.errorCode;
        if (cameraError != null) {
            errorHash = cameraError.code;
            errorHash = Integer.hashCode(errorHash);
        }
        return result + errorHash;
    }

    @Override
    public final String toString() {
        return "OpenCameraResult(cameraState=" + this.cameraState + ", errorCode=" + this.errorCode + ")";
    }

    // Each set bit of defaults leaves the matching argument at null.
    public OpenCameraResult(CameraState cameraState, CameraError cameraError, int defaults) {
        if ((defaults & 1) != 0) {
            cameraState = null;
        }
        if ((defaults & 2) != 0) {
            cameraError = null;
        }
        this.cameraState = cameraState;
        this.errorCode = cameraError;
    }
}
