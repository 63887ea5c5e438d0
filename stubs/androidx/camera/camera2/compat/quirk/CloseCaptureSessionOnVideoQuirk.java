// Stand-in for androidx.camera.camera2.compat.quirk.CloseCaptureSessionOnVideoQuirk (CameraX camera2 integration, not served).
// Marks devices that must close the capture session when video starts or stops.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

public final class CloseCaptureSessionOnVideoQuirk implements Quirk {
    public CloseCaptureSessionOnVideoQuirk() {
    }
}
