package unnamed;

/** A clock handed to a transport backend (its wall and monotonic time sources). */
public interface CameraId {
}
