// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the camera backend registry: c gives a camera's devices, e holds the pipe component, g the live controllers (guarded by f).
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class CameraBackendRegistry {
    public final CameraBackendRegistry.Devices c;
    public final CameraPipeComponentHolder e;

    public CameraBackendRegistry(CameraBackendRegistry.Devices c, CameraPipeComponentHolder e) {
        this.c = c;
        this.e = e;
    }

    public final Object f = new Object();
    public final java.util.ArrayList g = new java.util.ArrayList();

    /** Looks up the device object of a camera id. */
    public interface Devices {
        Object d(Object cameraId);
    }
}
