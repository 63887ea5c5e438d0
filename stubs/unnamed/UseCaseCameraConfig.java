// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the use-case camera config: its camera id.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class UseCaseCameraConfig {
    public final Object cameraId;

    public UseCaseCameraConfig(Object cameraId) {
        this.cameraId = cameraId;
    }
}
