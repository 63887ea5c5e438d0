// Stand-in for androidx.camera.camera2.compat.quirk.PreviewStretchWhenVideoCaptureIsBoundQuirk (CameraX camera2 integration, not served).
// Marks devices whose preview stretches when video capture is bound.
package androidx.camera.camera2.compat.quirk;


public final class PreviewStretchWhenVideoCaptureIsBoundQuirk implements CaptureIntentPreviewQuirk {
    public PreviewStretchWhenVideoCaptureIsBoundQuirk() {
    }
}
