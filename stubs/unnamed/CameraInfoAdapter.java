// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the camera info of a use-case camera.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class CameraInfoAdapter {
    public final Object requestTimer;
    public final Object listeners;
    public final Object config;
    public final Object quirks;
    public final Object surfaceTracker;
    public final Object sessionFactory;
    public final Object metadata;
    public final Object cameraConfig;
    public final Object requestFactory;

    public CameraInfoAdapter(Object requestTimer, Object listeners, Object config, Object quirks, Object surfaceTracker, Object sessionFactory, Object metadata, Object cameraConfig, Object requestFactory) {
        this.requestTimer = requestTimer;
        this.listeners = listeners;
        this.config = config;
        this.quirks = quirks;
        this.surfaceTracker = surfaceTracker;
        this.sessionFactory = sessionFactory;
        this.metadata = metadata;
        this.cameraConfig = cameraConfig;
        this.requestFactory = requestFactory;
    }
}
