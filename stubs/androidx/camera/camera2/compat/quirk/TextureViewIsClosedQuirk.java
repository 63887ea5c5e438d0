// Stand-in for androidx.camera.camera2.compat.quirk.TextureViewIsClosedQuirk (CameraX camera2 integration, not served).
// Marks devices whose TextureView surface gets closed under the camera.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

public final class TextureViewIsClosedQuirk implements Quirk {
    public TextureViewIsClosedQuirk() {
    }
}
