// Stand-in for androidx.camera.camera2.compat.quirk.CaptureSessionStuckQuirk (CameraX camera2 integration, not served).
// Marks devices whose capture session can get stuck while opening.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

public final class CaptureSessionStuckQuirk implements Quirk {
    public CaptureSessionStuckQuirk() {
    }
}
