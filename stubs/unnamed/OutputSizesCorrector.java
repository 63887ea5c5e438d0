// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the output sizes corrector of a camera, from its metadata.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class OutputSizesCorrector {
    public final Object metadata;

    public OutputSizesCorrector(Object metadata) {
        this.metadata = metadata;
    }
}
