// Stand-in for androidx.camera.camera2.compat.quirk.ImageCaptureFailedWhenVideoCaptureIsBoundQuirk (CameraX camera2 integration, not served).
// Marks devices that fail image capture while video capture is bound.
package androidx.camera.camera2.compat.quirk;


public final class ImageCaptureFailedWhenVideoCaptureIsBoundQuirk implements CaptureIntentPreviewQuirk {
    public ImageCaptureFailedWhenVideoCaptureIsBoundQuirk() {
    }
}
