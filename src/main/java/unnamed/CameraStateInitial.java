package unnamed;

/**
 * A camera not opened yet: the state before the first open attempt.
 */
public final class CameraStateInitial extends CameraState2 {
    public static final CameraStateInitial INSTANCE = new CameraStateInitial();

    private CameraStateInitial() {
    }

    @Override
    public String toString() {
        return "CameraStateUnopened";
    }
}
