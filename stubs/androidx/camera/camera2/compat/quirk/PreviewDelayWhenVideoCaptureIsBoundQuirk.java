// Stand-in for androidx.camera.camera2.compat.quirk.PreviewDelayWhenVideoCaptureIsBoundQuirk (CameraX camera2 integration, not served).
// Marks devices whose preview is delayed when video capture is bound.
package androidx.camera.camera2.compat.quirk;


public final class PreviewDelayWhenVideoCaptureIsBoundQuirk implements CaptureIntentPreviewQuirk {
    public PreviewDelayWhenVideoCaptureIsBoundQuirk() {
    }
}
