// Stand-in for androidx.camera.camera2.compat.quirk.PixelJpegRSupportedQuirk (CameraX camera2 integration, not served).
// Marks Pixel devices whose JPEG_R output is not usable.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

public final class PixelJpegRSupportedQuirk implements Quirk {
    public PixelJpegRSupportedQuirk() {
    }
}
