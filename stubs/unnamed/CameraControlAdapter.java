// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the camera control of a use-case camera.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class CameraControlAdapter {
    public final Object requestProcessor;
    public final Object exposureControl;
    public final Object flashControl;
    public final Object focusControl;
    public final Object stillCaptureFlash;
    public final Object torchControl;
    public final Object zoomControl;
    public final Object captureConfigAdapter;
    public final Object surfaceTracker;
    public final Object stateAdapter;
    public final Object useCaseManager;
    public final Object threads;
    public final Object zoomCompat;

    public CameraControlAdapter(Object requestProcessor, Object exposureControl, Object flashControl, Object focusControl, Object stillCaptureFlash, Object torchControl, Object zoomControl, Object captureConfigAdapter, Object surfaceTracker, Object stateAdapter, Object useCaseManager, Object threads, Object zoomCompat) {
        this.requestProcessor = requestProcessor;
        this.exposureControl = exposureControl;
        this.flashControl = flashControl;
        this.focusControl = focusControl;
        this.stillCaptureFlash = stillCaptureFlash;
        this.torchControl = torchControl;
        this.zoomControl = zoomControl;
        this.captureConfigAdapter = captureConfigAdapter;
        this.surfaceTracker = surfaceTracker;
        this.stateAdapter = stateAdapter;
        this.useCaseManager = useCaseManager;
        this.threads = threads;
        this.zoomCompat = zoomCompat;
    }
}
