package unnamed;

/**
 * How the frames of a camera surface are turned: the rotation to apply and whether the camera
 * applies its own transform.
 */
public final class TransformInfo {
    public final int rotationDegrees;
    public final boolean hasCameraTransform;

    public TransformInfo(int rotationDegrees, boolean hasCameraTransform) {
        this.rotationDegrees = rotationDegrees;
        this.hasCameraTransform = hasCameraTransform;
    }
}
