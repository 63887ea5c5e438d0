// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the 3A state control of a use-case camera, with its auto-flash mode.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class State3AControl {
    public final Object requestProcessor;
    public final Object flashMode;
    public final Object threads;

    public State3AControl(Object requestProcessor, Object flashMode, Object threads) {
        this.requestProcessor = requestProcessor;
        this.flashMode = flashMode;
        this.threads = threads;
    }
}
