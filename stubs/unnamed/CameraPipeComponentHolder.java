// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the holder of the camera pipe component (U).
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class CameraPipeComponentHolder {
    public final Object U;

    public CameraPipeComponentHolder(Object U) {
        this.U = U;
    }
}
