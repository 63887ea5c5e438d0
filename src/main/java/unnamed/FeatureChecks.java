package unnamed;

public abstract class FeatureChecks {
    /** Fails when a feature of the group is not supported by the camera for the request. */
    public static void checkFeatures(Camera camera, FeatureRequest request, TaggedHolder group)
            throws UnsupportedFeatureException {
        for (Object feature : (Iterable) group.value) {
            if (!((FeatureItem) feature).check(camera, request)) {
                throw new UnsupportedFeatureException(feature + " is not supported by camera " + camera.id);
            }
        }
    }
}
