// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the camera graph component: its module (a) and one provider per graph dependency.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class CameraGraphComponent {
    public final ow a;

    public CameraGraphComponent(ow a) {
        this.a = a;
    }

    public Provider b;
    public Provider c;
    public Provider d;
    public Provider e;
    public Provider f;
    public Provider g;
    public Provider h;
    public Provider i;
    public Provider j;
    public Provider k;
    public Provider l;
    public Provider m;
    public Provider n;
    public Provider o;
    public Provider q;
    public Provider r;
    public Provider s;
}
