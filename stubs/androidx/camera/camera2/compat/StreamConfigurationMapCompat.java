// Stand-in for androidx.camera.camera2.compat.StreamConfigurationMapCompat (CameraX camera2
// integration, not served): a camera's StreamConfigurationMap; a(format) gives the output sizes the
// camera reports for that image format (null when it reports none).
package androidx.camera.camera2.compat;

import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

public final class StreamConfigurationMapCompat {
    public final StreamConfigurationMap map;

    public StreamConfigurationMapCompat(StreamConfigurationMap map) {
        this.map = map;
    }

    public Size[] a(int format) {
        return map != null ? map.getOutputSizes(format) : null;
    }
}
