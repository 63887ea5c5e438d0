// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the Camera2 camera controller of a camera graph.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class Camera2CameraController {
    public final Object graphScope;
    public final Object threads;
    public final Object sessionListener;
    public final Object graphConfig;
    public final Object graphProcessor;
    public final Object graphListener;
    public final Object deviceManager;
    public final Object sessionFactory;
    public final Object sessionContext;
    public final Object streamGraph;
    public final Object surfaceListener;
    public final Object cameraBackends;
    public final Object frameDistributor;
    public final Object graphId;
    public final Object registry;
    public final Object controller;
    public final Object audioRestriction;

    public Camera2CameraController(Object graphScope, Object threads, Object sessionListener, Object graphConfig, Object graphProcessor, Object graphListener, Object deviceManager, Object sessionFactory, Object sessionContext, Object streamGraph, Object surfaceListener, Object cameraBackends, Object frameDistributor, Object graphId, Object registry, Object controller, Object audioRestriction) {
        this.graphScope = graphScope;
        this.threads = threads;
        this.sessionListener = sessionListener;
        this.graphConfig = graphConfig;
        this.graphProcessor = graphProcessor;
        this.graphListener = graphListener;
        this.deviceManager = deviceManager;
        this.sessionFactory = sessionFactory;
        this.sessionContext = sessionContext;
        this.streamGraph = streamGraph;
        this.surfaceListener = surfaceListener;
        this.cameraBackends = cameraBackends;
        this.frameDistributor = frameDistributor;
        this.graphId = graphId;
        this.registry = registry;
        this.controller = controller;
        this.audioRestriction = audioRestriction;
    }
}
