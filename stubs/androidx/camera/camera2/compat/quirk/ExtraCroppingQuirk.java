// Stand-in for androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk (CameraX camera2
// integration, not served): marks devices whose HAL crops some output sizes beyond what is asked.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

public final class ExtraCroppingQuirk implements Quirk {
    public ExtraCroppingQuirk() {
    }
}
