// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the request processor holder of a use-case camera.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class UseCaseRequestProcessor {
    public final Object config;
    public final Object metadata;

    public UseCaseRequestProcessor(Object config, Object metadata) {
        this.config = config;
        this.metadata = metadata;
    }
}
