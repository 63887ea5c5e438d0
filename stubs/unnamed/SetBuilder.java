// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: a set builder: collects the elements (contributions) that become a set.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class SetBuilder {
    public final java.util.ArrayList contributions;

    public SetBuilder(int expectedSize) {
        this.contributions = new java.util.ArrayList(expectedSize);
    }

    public void add(Object element) {
        this.contributions.add(element);
    }
}
