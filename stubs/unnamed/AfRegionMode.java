// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the auto-focus region modes (b0 flipped horizontally, c0 as given).
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class AfRegionMode {
    public static final AfRegionMode b0 = new AfRegionMode("flipped horizontally");
    public static final AfRegionMode c0 = new AfRegionMode("as given");

    public final String name;

    private AfRegionMode(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
