package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;

import java.util.Set;

/**
 * A camera configuration read for its camera2 settings: the request template, the device, session
 * and capture callbacks, the physical camera id and the stream use case, plus the capture request
 * options (Camera2Options). It reads through to the configuration it wraps.
 */
public final class CaptureOptions implements ConfigReader {
    public static final Option TEMPLATE_TYPE = new Option("camera2.captureRequest.templateType", Integer.class, null);
    public static final Option DEVICE_STATE_CALLBACK = new Option("camera2.cameraDevice.stateCallback", CameraDevice.StateCallback.class, null);
    public static final Option SESSION_STATE_CALLBACK = new Option("camera2.cameraCaptureSession.stateCallback", CameraCaptureSession.StateCallback.class, null);
    public static final Option CAPTURE_CALLBACK = new Option("camera2.cameraCaptureSession.captureCallback", CameraCaptureSession.CaptureCallback.class, null);
    public static final Option STRING_SETTING = new Option("camera2.cameraCaptureSession.physicalCameraId", String.class, null);
    public static final Option LONG_SETTING = new Option("camera2.cameraCaptureSession.streamUseCase", Long.class, null);

    public final ConfigReader config;

    public CaptureOptions(ConfigReader config) {
        config.getClass();
        this.config = config;
    }

    @Override
    public Object getOption(Option option, Object defaultValue) {
        return config.getOption(option, defaultValue);
    }

    @Override
    public boolean containsOption(Option option) {
        return config.containsOption(option);
    }

    @Override
    public Set listOptions() {
        return config.listOptions();
    }

    @Override
    public void visitOptions(OptionMatcher matcher) {
        config.visitOptions(matcher);
    }
}
