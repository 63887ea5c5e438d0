package unnamed;

/**
 * Base for factories that make a CaptureFeature. shouldHandle accepts every device state and
 * config unless a subclass overrides it.
 */
public abstract class SessionFactory {

    static {
        // Initializes the capture defaults and a preview session
        Object defaults = CaptureDefaults.Companion;
        Object session = PreviewSession.Companion;
        PreviewMode mode = PreviewMode.PREVIEW;
        new PreviewSession(mode);
    }

    public boolean shouldHandle(DeviceState deviceState, SessionConfig sessionConfig) {
        return true;
    }

    public abstract CaptureFeature create();
}
