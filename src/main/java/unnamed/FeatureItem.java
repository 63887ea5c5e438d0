package unnamed;

/** A camera feature that a use-case group may ask for (an image format, a frame rate, ...). */
public abstract class FeatureItem {
    public abstract FeatureKind getKind();

    /** Whether the camera supports this feature for the request. */
    public abstract boolean check(Camera camera, FeatureRequest request);
}
