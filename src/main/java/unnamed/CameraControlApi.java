package unnamed;

/** Controls a camera (zoom, torch, focus); what it can do is declared by its implementations. */
public interface CameraControlApi {
}
