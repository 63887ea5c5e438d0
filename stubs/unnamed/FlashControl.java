// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the flash control of a use-case camera, with the torch mode used for 3A updates.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class FlashControl {
    public final Object requestProcessor;
    public final Object state3aControl;
    public final Object threads;
    public final Object torchControl;
    public final Object torchMode;

    public FlashControl(Object requestProcessor, Object state3aControl, Object threads, Object torchControl, Object torchMode) {
        this.requestProcessor = requestProcessor;
        this.state3aControl = state3aControl;
        this.threads = threads;
        this.torchControl = torchControl;
        this.torchMode = torchMode;
    }
}
