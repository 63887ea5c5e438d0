// Stand-in for androidx.camera.camera2.compat.quirk.FinalizeSessionOnCloseQuirk (CameraX camera2 integration, not served).
// Marks devices whose session must be finalized when it is closed.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

public final class FinalizeSessionOnCloseQuirk implements Quirk {
    public FinalizeSessionOnCloseQuirk() {
    }
}
