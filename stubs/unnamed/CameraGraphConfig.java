// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: a camera graph config: a is the camera id, h the session mode (1 high speed, 2 extension), k the extra request listeners.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class CameraGraphConfig {
    public final Object a;
    public final int h;
    public final java.util.List k;

    public CameraGraphConfig(Object a, int h, java.util.List k) {
        this.a = a;
        this.h = h;
        this.k = k;
    }
}
