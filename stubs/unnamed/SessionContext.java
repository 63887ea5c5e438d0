// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the session context of a camera controller (threads m, config U, controller V, backends W, listener X).
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class SessionContext {
    public Object m;
    public Object U;
    public Object V;
    public Object W;
    public Object X;
}
