// Stand-in for androidx.camera.camera2.compat.quirk.PreviewPixelHDRnetQuirk (CameraX camera2 integration, not served).
// Marks Pixel devices whose HDRnet preview needs a tonemap mode when the aspect ratio differs.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

public final class PreviewPixelHDRnetQuirk implements Quirk {
    public PreviewPixelHDRnetQuirk() {
    }
}
