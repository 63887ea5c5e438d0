// Stand-in for androidx.camera.camera2.compat.quirk.ExtraSupportedOutputSizeQuirk (CameraX camera2 integration, not served).
// Marks devices that support output sizes they do not report.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

public final class ExtraSupportedOutputSizeQuirk implements Quirk {
    public ExtraSupportedOutputSizeQuirk() {
    }
}
