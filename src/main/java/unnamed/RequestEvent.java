package unnamed;

/**
 * A request queued for the camera device manager: open a camera (CallEntry), close one
 * (CameraRequestClose, RequestCloseById) or close them all (ReadEntry).
 */
public abstract class RequestEvent {
}
