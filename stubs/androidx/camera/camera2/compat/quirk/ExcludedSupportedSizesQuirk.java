// Stand-in for androidx.camera.camera2.compat.quirk.ExcludedSupportedSizesQuirk (CameraX camera2 integration, not served).
// Marks devices that report output sizes that do not work.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

public final class ExcludedSupportedSizesQuirk implements Quirk {
    public ExcludedSupportedSizesQuirk() {
    }
}
