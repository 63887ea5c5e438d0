// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the capture config adapter of a use-case camera.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class et2 {
    public final Object useCaseThreads;

    public et2(Object useCaseThreads) {
        this.useCaseThreads = useCaseThreads;
    }
}
