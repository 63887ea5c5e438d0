// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the CameraX executor holder: its executor.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class CameraExecutorHolder {
    public final java.util.concurrent.Executor executor;

    public CameraExecutorHolder(java.util.concurrent.Executor executor) {
        this.executor = executor;
    }
}
