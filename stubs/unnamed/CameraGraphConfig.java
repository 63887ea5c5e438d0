// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: a camera graph config: the camera id, the session mode (1 high speed, 2 extension) and the extra request listeners.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class CameraGraphConfig {
    public final Object camera;
    public final int sessionMode;
    public final java.util.List defaultListeners;

    public CameraGraphConfig(Object camera, int sessionMode, java.util.List defaultListeners) {
        this.camera = camera;
        this.sessionMode = sessionMode;
        this.defaultListeners = defaultListeners;
    }
}
