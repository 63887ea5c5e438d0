// Stand-in for androidx.camera.camera2.compat.quirk.AfRegionFlipHorizontallyQuirk (CameraX camera2 integration, not served).
// Marks front cameras whose AF regions must be flipped horizontally.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

public final class AfRegionFlipHorizontallyQuirk implements Quirk {
    public AfRegionFlipHorizontallyQuirk() {
    }
}
