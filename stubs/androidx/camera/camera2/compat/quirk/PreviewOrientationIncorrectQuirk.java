// Stand-in for androidx.camera.camera2.compat.quirk.PreviewOrientationIncorrectQuirk (CameraX camera2 integration, not served).
// Marks legacy cameras whose preview orientation is reported wrongly.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

public final class PreviewOrientationIncorrectQuirk implements Quirk {
    public PreviewOrientationIncorrectQuirk() {
    }
}
