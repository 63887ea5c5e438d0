// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the reader of camera metadata from camera devices.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class CameraMetadataReader {
    private CameraMetadataReader() {
    }

    /** The metadata of cameraId, from devices that look cameras up by id. */
    public static Object b(Object devices, Object cameraId) throws DoNotDisturbException {
        return ((CameraBackendRegistry.Devices) devices).d(cameraId);
    }
}
