// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the graph listener of a camera graph.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class GraphListener {
    public final Object controller;
    public final Object deviceProvider;
    public final Object surfaceListener;
    public final Object graphState;

    public GraphListener(Object controller, Object deviceProvider, Object surfaceListener, Object graphState) {
        this.controller = controller;
        this.deviceProvider = deviceProvider;
        this.surfaceListener = surfaceListener;
        this.graphState = graphState;
    }
}
