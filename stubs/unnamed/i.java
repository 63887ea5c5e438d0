// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: a holder of six slots (m, U to Y); the camera component keeps its graph id or context, graph config, processor, controller, listener and registry in them, and the ML Kit logger its request state in m.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class i {
    public Object m;
    public Object U;
    public Object V;
    public Object W;
    public Object X;
    public Object Y;
}
