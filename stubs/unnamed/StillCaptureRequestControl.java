// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the still capture flash control of a use-case camera.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class StillCaptureRequestControl {
    public final Object flashControl;
    public final Object threads;

    public StillCaptureRequestControl(Object flashControl, Object threads) {
        this.flashControl = flashControl;
        this.threads = threads;
    }
}
