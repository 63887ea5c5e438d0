// Stand-in for androidx.camera.camera2.compat.quirk.CamcorderProfileResolutionQuirk (CameraX camera2
// integration, not served): on legacy cameras the camcorder profile sizes may not be supported, so
// the supported video resolutions are the PRIVATE (34) output sizes of the camera's stream map a.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.camera2.compat.StreamConfigurationMapCompat;
import androidx.camera.core.impl.Quirk;

import kotlin.Lazy;

import unnamed.LazyValue;
import unnamed.TaskRouter;

import java.util.List;

public final class CamcorderProfileResolutionQuirk implements Quirk {
    public final StreamConfigurationMapCompat a;
    public final Lazy supportedResolutions;

    public CamcorderProfileResolutionQuirk(StreamConfigurationMapCompat streamConfigurationMap) {
        streamConfigurationMap.getClass();
        this.a = streamConfigurationMap;
        this.supportedResolutions = new LazyValue(new TaskRouter(5, this));
    }

    public List getSupportedResolutions() {
        return (List) supportedResolutions.getValue();
    }
}
