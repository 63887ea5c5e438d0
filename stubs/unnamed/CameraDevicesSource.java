// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the camera source of a use-case camera; b() gives its camera devices.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class CameraDevicesSource {
    public final Object devices;

    public CameraDevicesSource(Object devices) {
        this.devices = devices;
    }

    public Object b() {
        return this.devices;
    }
}
