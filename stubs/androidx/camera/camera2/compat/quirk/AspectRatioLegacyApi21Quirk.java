// Stand-in for androidx.camera.camera2.compat.quirk.AspectRatioLegacyApi21Quirk (CameraX camera2 integration, not served).
// Marks legacy cameras whose preview aspect ratio is wrong on API 21.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

public final class AspectRatioLegacyApi21Quirk implements Quirk {
    public AspectRatioLegacyApi21Quirk() {
    }
}
