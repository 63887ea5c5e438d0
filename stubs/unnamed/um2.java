// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the use-case manager, which binds use cases to the camera graph.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class um2 {
    public final Object cameraSource;
    public final Object cameraState;
    public final Object requestFactory;
    public final Object surfaceTracker;
    public final Object captureControl;
    public final Object controls;
    public final Object stateAdapter;
    public final Object requestListener;
    public final Object graphProvider;
    public final Object threadsProvider;
    public final Object cameraProvider;
    public final Object sessionTracker;
    public final Object requestProcessor;
    public final Object cameraConfig;
    public final Object cameraInfo;
    public final Object context;
    public final Object displayInfo;

    public um2(Object cameraSource, Object cameraState, Object requestFactory, Object surfaceTracker, Object captureControl, Object controls, Object stateAdapter, Object requestListener, Object graphProvider, Object threadsProvider, Object cameraProvider, Object sessionTracker, Object requestProcessor, Object cameraConfig, Object cameraInfo, Object context, Object displayInfo) {
        this.cameraSource = cameraSource;
        this.cameraState = cameraState;
        this.requestFactory = requestFactory;
        this.surfaceTracker = surfaceTracker;
        this.captureControl = captureControl;
        this.controls = controls;
        this.stateAdapter = stateAdapter;
        this.requestListener = requestListener;
        this.graphProvider = graphProvider;
        this.threadsProvider = threadsProvider;
        this.cameraProvider = cameraProvider;
        this.sessionTracker = sessionTracker;
        this.requestProcessor = requestProcessor;
        this.cameraConfig = cameraConfig;
        this.cameraInfo = cameraInfo;
        this.context = context;
        this.displayInfo = displayInfo;
    }
}
