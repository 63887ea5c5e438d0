// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the opened camera devices; d is the device of the camera being opened.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class ni {
    public final Object d;

    public ni(Object d) {
        this.d = d;
    }
}
