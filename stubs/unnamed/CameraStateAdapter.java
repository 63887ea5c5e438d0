// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the camera state adapter, which reports the graph state to CameraX.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class CameraStateAdapter {
    public final Object cameraState;
    public final Object threads;
    public final Object listeners;

    public CameraStateAdapter(Object cameraState, Object threads, Object listeners) {
        this.cameraState = cameraState;
        this.threads = threads;
        this.listeners = listeners;
    }
}
