// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the evcompensation control of a use-case camera.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class EvCompensationControl {
    public final Object requestProcessor;
    public final Object threads;
    public final Object listeners;

    public EvCompensationControl(Object requestProcessor, Object threads, Object listeners) {
        this.requestProcessor = requestProcessor;
        this.threads = threads;
        this.listeners = listeners;
    }
}
