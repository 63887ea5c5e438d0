/*
 * Holds a camera2 CaptureCallback in a CaptureCallbackBase subtype so it can be passed where the
 * base type is expected.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

public final class CaptureCallbackWrapper extends CaptureCallbackBase {
    public final CameraCaptureSession.CaptureCallback callback;

    public CaptureCallbackWrapper(CameraCaptureSession.CaptureCallback captureCallback) {
        this.callback = captureCallback;
    }
}
