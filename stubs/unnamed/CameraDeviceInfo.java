// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the device info of a camera: its id and quirks.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class CameraDeviceInfo {
    public final Object cameraId;
    public final Object quirks;

    public CameraDeviceInfo(Object cameraId, Object quirks) {
        this.cameraId = cameraId;
        this.quirks = quirks;
    }
}
