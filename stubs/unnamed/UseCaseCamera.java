// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the use-case camera (config, use-case manager, its two controls, threads and request listener).
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class UseCaseCamera {
    public final Object config;
    public final Object useCaseManager;
    public final Object requestControl;
    public final Object stateAdapter;
    public final Object threads;
    public final Object requestListener;

    public UseCaseCamera(Object config, Object useCaseManager, Object requestControl, Object stateAdapter, Object threads, Object requestListener) {
        this.config = config;
        this.useCaseManager = useCaseManager;
        this.requestControl = requestControl;
        this.stateAdapter = stateAdapter;
        this.threads = threads;
        this.requestListener = requestListener;
    }
}
