// Stand-in for androidx.camera.camera2.compat.quirk.CrashWhenTakingPhotoWithAutoFlashAEModeQuirk (CameraX camera2 integration, not served).
// Marks devices that crash when a photo is taken with the auto-flash AE mode.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

public final class CrashWhenTakingPhotoWithAutoFlashAEModeQuirk implements Quirk {
    public CrashWhenTakingPhotoWithAutoFlashAEModeQuirk() {
    }
}
