// Stand-in for androidx.camera.camera2.compat.StreamConfigurationMapCompat (CameraX camera2
// integration, not served): a camera's StreamConfigurationMap; a(format) gives the output sizes the
// camera reports for that image format (null when it reports none).
package androidx.camera.camera2.compat;

import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

public final class StreamConfigurationMapCompat {
    public final StreamConfigurationMap map;
    /** The camera's output sizes corrector (camera pipe integration), kept with the map; may be null. */
    public final Object outputSizesCorrector;

    public StreamConfigurationMapCompat(StreamConfigurationMap map) {
        this(map, null);
    }

    public StreamConfigurationMapCompat(StreamConfigurationMap map, Object outputSizesCorrector) {
        this.map = map;
        this.outputSizesCorrector = outputSizesCorrector;
    }

    public Size[] a(int format) {
        return map != null ? map.getOutputSizes(format) : null;
    }
}
