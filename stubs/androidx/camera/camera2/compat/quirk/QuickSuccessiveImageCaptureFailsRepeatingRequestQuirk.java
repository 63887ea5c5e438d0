// Stand-in for androidx.camera.camera2.compat.quirk.QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk (CameraX camera2 integration, not served).
// Marks legacy cameras where quick successive captures break the repeating request.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

public final class QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk implements Quirk {
    public QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk() {
    }
}
