package unnamed;

/**
 * Base of the capture and stream callbacks: each event is ignored unless a subclass overrides it,
 * so a listener reacts only to the events it cares about.
 */
public abstract class CaptureCallbackBase {
    public void onCaptureStarted(CaptureMetadata metadata, CaptureContext context) {
    }

    public void onCaptureCompleted(CaptureMetadata metadata, FilePickerUtils result) {
    }

    public void dispatch(int event) {
    }
}
