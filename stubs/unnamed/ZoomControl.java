// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the zoom control of a use-case camera.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class ZoomControl {
    public final Object metadata;
    public final Object state3aControl;
    public final Object threads;
    public final Object listeners;

    public ZoomControl(Object metadata, Object state3aControl, Object threads, Object listeners) {
        this.metadata = metadata;
        this.state3aControl = state3aControl;
        this.threads = threads;
        this.listeners = listeners;
    }
}
