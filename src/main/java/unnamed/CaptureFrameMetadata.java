/*
 * Wraps a camera2 CaptureResult together with its camera id and hands the result back when asked
 * by type key. unwrap answers the CaptureResult key whenever asked, and the TotalCaptureResult key
 * only when the wrapped object is one. toString reports the camera and the frame number.
 */
package unnamed;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

public final class CaptureFrameMetadata implements SessionSource, ServiceProvider {

    public final CaptureResult captureResult;

    public final String cameraId;

    public CaptureFrameMetadata(CaptureResult captureResult, String str) {
        // The getClass calls make a null argument fail here with a NullPointerException.
        captureResult.getClass();
        str.getClass();
        this.captureResult = captureResult;
        this.cameraId = str;
    }

    @Override
    public final Object unwrap(TypeKey typeKey) {
        boolean equals = typeKey.equals(TypeKeys.of(CaptureResult.class));
        CaptureResult captureResult = this.captureResult;
        if (equals) {
            captureResult.getClass();
            return captureResult;
        }
        // Any other key, or a plain CaptureResult requested as a total result, gives null.
        if (typeKey.equals(TypeKeys.of(TotalCaptureResult.class)) && captureResult instanceof TotalCaptureResult) {
            return captureResult;
        }
        return null;
    }

    @Override
    public final String toString() {
        long frameNumber;
        CaptureResult captureResult = this.captureResult;
        frameNumber = captureResult.getFrameNumber();
        return "FrameMetadata(camera: " + MatchKey.describe(this.cameraId) + ", frameNumber: " + frameNumber + ")";
    }
}
