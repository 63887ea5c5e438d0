// Stand-in for androidx.camera.camera2.compat.quirk.ImageCaptureWithFlashUnderexposureQuirk (CameraX camera2 integration, not served).
// The rear cameras of the models in a (lower case) give underexposed images with the flash.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ImageCaptureWithFlashUnderexposureQuirk implements Quirk {
    public static final List a = Arrays.asList("sm-a260f", "sm-j530f", "sm-j600g", "sm-j701f", "sm-g610f", "sm-j710mn");

    public ImageCaptureWithFlashUnderexposureQuirk() {
    }
}
