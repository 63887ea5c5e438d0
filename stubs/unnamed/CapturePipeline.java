// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the capture pipeline of a use-case camera.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class CapturePipeline {
    public final Object requestProcessor;
    public final Object config;
    public final Object requestListener;
    public final Object controls;
    public final Object requestTimer;
    public final Object focusControl;
    public final Object quirks;
    public final Object sessionTracker;
    public final Object streamConfigurationMap;
    public final Object videoState;
    public final Object cameraId;

    public CapturePipeline(Object requestProcessor, Object config, Object requestListener, Object controls, Object requestTimer, Object focusControl, Object quirks, Object sessionTracker, Object streamConfigurationMap, Object videoState, Object cameraId) {
        this.requestProcessor = requestProcessor;
        this.config = config;
        this.requestListener = requestListener;
        this.controls = controls;
        this.requestTimer = requestTimer;
        this.focusControl = focusControl;
        this.quirks = quirks;
        this.sessionTracker = sessionTracker;
        this.streamConfigurationMap = streamConfigurationMap;
        this.videoState = videoState;
        this.cameraId = cameraId;
    }
}
