package unnamed;

/**
 * The result of creating a capture session (HighSpeedSessionFactory): a marker type. FilePickerUtils
 * overrides no method for it.
 */
public interface CaptureSessionResult {
}
