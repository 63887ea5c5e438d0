// Stand-in for androidx.camera.camera2.compat.quirk.ConfigureSurfaceToSecondarySessionFailQuirk (CameraX camera2 integration, not served).
// Marks legacy cameras that fail to reuse a surface in a second session.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

public final class ConfigureSurfaceToSecondarySessionFailQuirk implements Quirk {
    public ConfigureSurfaceToSecondarySessionFailQuirk() {
    }
}
