package unnamed;

import android.hardware.camera2.CaptureRequest;

/**
 * The options that carry camera2 capture request values: one option per CaptureRequest.Key,
 * with the key as token.
 */
public abstract class Camera2Options {
    public static final String CAPTURE_REQUEST_ID_STEM = "camera2.captureRequest.option.";

    public static Option optionFor(CaptureRequest.Key key) {
        return new Option(CAPTURE_REQUEST_ID_STEM + key.getName(), Object.class, key);
    }
}
