// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the camera controls of a use-case camera.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class CameraControls {
    public final Object captureConfigAdapter;
    public final Object exposureControl;
    public final Object torchControl;
    public final Object zoomControl;

    public CameraControls(Object captureConfigAdapter, Object exposureControl, Object torchControl, Object zoomControl) {
        this.captureConfigAdapter = captureConfigAdapter;
        this.exposureControl = exposureControl;
        this.torchControl = torchControl;
        this.zoomControl = zoomControl;
    }
}
