// Stand-in for androidx.camera.camera2.compat.quirk.CloseCameraDeviceOnCameraGraphCloseQuirk (CameraX camera2 integration, not served).
// Marks devices that must close the camera device when the camera graph closes.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

public final class CloseCameraDeviceOnCameraGraphCloseQuirk implements Quirk {
    public CloseCameraDeviceOnCameraGraphCloseQuirk() {
    }
}
