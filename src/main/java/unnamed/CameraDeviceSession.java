/*
 * Declares a capture session's operations: submitting one capture request, a burst, or a repeating
 * request or burst, each with a CaptureCallback and each returning an Integer or throwing
 * CameraAccessException; finalizing a list of outputs; and reporting the input surface, the
 * session callback and whether the session is running or closed. Extending AutoCloseable lets a
 * session be released with try-with-resources.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

/**
 * A session established with a [CameraDevice] used to capture images from the camera.
 */
public interface CameraDeviceSession extends ServiceProvider, AutoCloseable {
    public abstract boolean finalizeOutputs(List outputs);
    public abstract Integer setRepeating(CaptureRequest captureRequest, CaptureCallback captureCallback) throws CameraAccessException;
    public abstract Integer setRepeatingBurst(ArrayList requests, CaptureCallback listener) throws CameraAccessException;
    public abstract Integer captureSingle(CaptureRequest request, CaptureCallback listener) throws CameraAccessException;
    public abstract Integer captureBurst(ArrayList requests, CaptureCallback listener) throws CameraAccessException;
    public abstract Surface getInputSurface();
    public abstract SessionCallback getSessionCallback();
    public abstract boolean isRunning();
    public abstract boolean isClosed();
}
