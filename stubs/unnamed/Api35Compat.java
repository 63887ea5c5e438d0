// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe; not served) that
// the shrinker left under this name: its API 35 calls.
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.util.Size;

public final class Api35Compat {
    private Api35Compat() {
    }

    /** A deferred output configuration for an image reader of format and size (API 35). */
    public static OutputConfiguration g(int format, Size size) {
        return new OutputConfiguration(format, size);
    }
}
