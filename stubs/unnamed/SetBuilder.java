// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: a set builder: collects the elements (a) that become a set.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class SetBuilder {
    public final java.util.ArrayList a;

    public SetBuilder(int expectedSize) {
        this.a = new java.util.ArrayList(expectedSize);
    }

    public void a(Object element) {
        this.a.add(element);
    }
}
