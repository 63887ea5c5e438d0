package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.OutputConfiguration;
import android.os.Handler;
import android.view.Surface;

import java.util.List;

/**
 * The capture session that session state callbacks are told about: it stands for the session
 * configured underneath (session), which it forwards every call to. Before a session is set, calls
 * that need one fail with IllegalStateException.
 */
public final class WrappedCaptureSession extends CameraCaptureSession {
    public volatile CameraCaptureSession session;

    private CameraCaptureSession requireSession() {
        CameraCaptureSession current = this.session;
        if (current == null) {
            throw new IllegalStateException("No capture session is configured");
        }
        return current;
    }

    @Override
    public CameraDevice getDevice() {
        return requireSession().getDevice();
    }

    @Override
    public void prepare(Surface surface) throws CameraAccessException {
        requireSession().prepare(surface);
    }

    @Override
    public void prepare(int maxCount, Surface surface) throws CameraAccessException {
        requireSession().prepare(maxCount, surface);
    }

    @Override
    public void finalizeOutputConfigurations(List<OutputConfiguration> outputConfigs) throws CameraAccessException {
        requireSession().finalizeOutputConfigurations(outputConfigs);
    }

    @Override
    public int capture(CaptureRequest request, CaptureCallback listener, Handler handler) throws CameraAccessException {
        return requireSession().capture(request, listener, handler);
    }

    @Override
    public int captureBurst(List<CaptureRequest> requests, CaptureCallback listener, Handler handler) throws CameraAccessException {
        return requireSession().captureBurst(requests, listener, handler);
    }

    @Override
    public int setRepeatingRequest(CaptureRequest request, CaptureCallback listener, Handler handler) throws CameraAccessException {
        return requireSession().setRepeatingRequest(request, listener, handler);
    }

    @Override
    public int setRepeatingBurst(List<CaptureRequest> requests, CaptureCallback listener, Handler handler) throws CameraAccessException {
        return requireSession().setRepeatingBurst(requests, listener, handler);
    }

    @Override
    public void tearDown(Surface surface) throws CameraAccessException {
        requireSession().tearDown(surface);
    }

    @Override
    public void stopRepeating() throws CameraAccessException {
        requireSession().stopRepeating();
    }

    @Override
    public void abortCaptures() throws CameraAccessException {
        requireSession().abortCaptures();
    }

    @Override
    public boolean isReprocessable() {
        CameraCaptureSession current = this.session;
        return current != null && current.isReprocessable();
    }

    @Override
    public Surface getInputSurface() {
        CameraCaptureSession current = this.session;
        return current == null ? null : current.getInputSurface();
    }

    @Override
    public void close() {
        CameraCaptureSession current = this.session;
        if (current != null) {
            current.close();
        }
    }
}
