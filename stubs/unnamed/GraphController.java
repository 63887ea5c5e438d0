// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the graph controller of a camera graph; X is its graph state.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class GraphController {
    public final Object metadata;
    public final Object graphConfig;
    public final Object lock;
    public final Object deviceProvider;

    public GraphController(Object metadata, Object graphConfig, Object lock, Object deviceProvider) {
        this.metadata = metadata;
        this.graphConfig = graphConfig;
        this.lock = lock;
        this.deviceProvider = deviceProvider;
    }

    /** The graph state reported to the graph listener. */
    public Object X;
}
