// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the use-case camera config; b is the camera id.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class nj0 {
    public final Object b;

    public nj0(Object b) {
        this.b = b;
    }
}
