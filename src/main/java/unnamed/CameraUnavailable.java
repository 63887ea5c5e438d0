package unnamed;

/** Thrown when a camera cannot be opened or used; carries the camera error code. */
public class CameraUnavailable extends Exception {
    public final int reason;

    public CameraUnavailable(int reason, String message) {
        super(message);
        this.reason = reason;
    }
}
