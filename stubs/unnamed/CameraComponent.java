// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the camera component of one camera; a is its camera holder.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class CameraComponent {
    public final i a;

    public CameraComponent(i a) {
        this.a = a;
    }

    /** The camera holder, which must have been set. */
    public i a() {
        if (this.a == null) {
            throw new NullPointerException("camera component not set");
        }
        return this.a;
    }
}
