// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the auto-focus region modes (b0 flipped horizontally, c0 as given).
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class jn0 {
    public static final jn0 b0 = new jn0("flipped horizontally");
    public static final jn0 c0 = new jn0("as given");

    public final String name;

    private jn0(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
