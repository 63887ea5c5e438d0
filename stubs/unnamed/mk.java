// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the camera graph: its config, metadata, processors, controller and listeners.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class mk {
    public final Object graphConfig;
    public final Object metadata;
    public final Object graphProcessor;
    public final Object requestProcessor;
    public final Object controller;
    public final Object graphListener;
    public final Object cameraController;
    public final Object timestampListener;
    public final Object timestamps;
    public final Object audioController;
    public final Object graphId;
    public final Object frameDistributor;
    public final Object parameters;
    public final Object surfaceGraph;
    public final Object scope;
    public final Object streamGraph;

    public mk(Object graphConfig, Object metadata, Object graphProcessor, Object requestProcessor, Object controller, Object graphListener, Object cameraController, Object timestampListener, Object timestamps, Object audioController, Object graphId, Object frameDistributor, Object parameters, Object surfaceGraph, Object scope, Object streamGraph) {
        this.graphConfig = graphConfig;
        this.metadata = metadata;
        this.graphProcessor = graphProcessor;
        this.requestProcessor = requestProcessor;
        this.controller = controller;
        this.graphListener = graphListener;
        this.cameraController = cameraController;
        this.timestampListener = timestampListener;
        this.timestamps = timestamps;
        this.audioController = audioController;
        this.graphId = graphId;
        this.frameDistributor = frameDistributor;
        this.parameters = parameters;
        this.surfaceGraph = surfaceGraph;
        this.scope = scope;
        this.streamGraph = streamGraph;
    }
}
