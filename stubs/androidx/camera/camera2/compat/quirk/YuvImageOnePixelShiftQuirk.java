// Stand-in for androidx.camera.camera2.compat.quirk.YuvImageOnePixelShiftQuirk (CameraX camera2 integration, not served).
// Marks devices whose YUV images are shifted by one pixel.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

public final class YuvImageOnePixelShiftQuirk implements Quirk {
    public YuvImageOnePixelShiftQuirk() {
    }
}
