package unnamed;

/** What a camera stream is used for (the stream use case); DEFAULT leaves it to the camera. */
public enum SurfaceUseCase {
    DEFAULT
}
