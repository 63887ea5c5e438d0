package unnamed;

/**
 * The state of a camera device as the camera pipeline tracks it: not yet opened
 * (CameraStateInitial), open, closing, or closed (CameraStateClosed).
 */
public abstract class CameraState2 {
}
