// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: a holder of eleven slots (a to k): the camera controller component keeps its camera holder, parent and providers in them, and the ML Kit logger its encoding state (g, i).
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class s10 {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
    public Object h;
    public Object i;
    public Object j;
    public Object k;
}
