// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the camera pipe's top component: one provider per shared dependency (threads f, error handler d, devices g, ...).
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class CameraPipeComponent {
    public Provider A;
    public Provider d;
    public Provider f;
    public Provider g;
    public Provider m;
    public Provider n;
    public Provider o;
    public Provider p;
    public Provider r;
    public Provider u;
    public Provider w;
    public Provider y;
    public Provider z;
}
