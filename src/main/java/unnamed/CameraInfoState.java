package unnamed;

/** A camera's info as observers see it: the state data of the camera. */
public interface CameraInfoState {
    StateWrapper getStateData();
}
