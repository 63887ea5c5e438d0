package unnamed;

import android.hardware.camera2.CameraCaptureSession;

/**
 * A camera2 capture callback carried as one of the capture callbacks of a request; equal to
 * another adapter of the same callback.
 */
public final class CaptureCallbackAdapter {
    public final CameraCaptureSession.CaptureCallback captureCallback;

    public CaptureCallbackAdapter(CameraCaptureSession.CaptureCallback captureCallback) {
        captureCallback.getClass();
        this.captureCallback = captureCallback;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CaptureCallbackAdapter && captureCallback == ((CaptureCallbackAdapter) other).captureCallback;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(captureCallback);
    }
}
