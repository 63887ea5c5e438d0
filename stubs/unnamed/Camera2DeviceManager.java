// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the camera device manager of a camera controller.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class Camera2DeviceManager {
    public final Object deviceSource;
    public final Object threads;
    public final Object cameraId;
    public final Object errorHandler;

    public Camera2DeviceManager(Object deviceSource, Object threads, Object cameraId, Object errorHandler) {
        this.deviceSource = deviceSource;
        this.threads = threads;
        this.cameraId = cameraId;
        this.errorHandler = errorHandler;
    }
}
