// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the graph processor of a camera graph.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class GraphProcessor {
    public final Object threads;
    public final Object graphId;
    public final Object graphConfig;
    public final Object requestListener;
    public final Object listeners;
    public final Object cameraBackends;

    public GraphProcessor(Object threads, Object graphId, Object graphConfig, Object requestListener, Object listeners, Object cameraBackends) {
        this.threads = threads;
        this.graphId = graphId;
        this.graphConfig = graphConfig;
        this.requestListener = requestListener;
        this.listeners = listeners;
        this.cameraBackends = cameraBackends;
    }
}
