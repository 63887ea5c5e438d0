// Stand-in for androidx.camera.camera2.compat.quirk.TemporalNoiseQuirk (CameraX camera2 integration, not served).
// Marks front cameras that show temporal noise unless noise reduction is changed.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

public final class TemporalNoiseQuirk implements Quirk {
    public TemporalNoiseQuirk() {
    }
}
