// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the torch control of a use-case camera.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class TorchControl {
    public final Object requestProcessor;
    public final Object state3aControl;
    public final Object threads;

    public TorchControl(Object requestProcessor, Object state3aControl, Object threads) {
        this.requestProcessor = requestProcessor;
        this.state3aControl = state3aControl;
        this.threads = threads;
    }
}
