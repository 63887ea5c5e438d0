// Stand-in for androidx.camera.camera2.compat.quirk.ImageCaptureWashedOutImageQuirk (CameraX camera2 integration, not served).
// The rear cameras of the models in a (upper case) give washed-out images with the flash.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ImageCaptureWashedOutImageQuirk implements Quirk {
    public static final List a = Arrays.asList("SM-G9200", "SM-G9208", "SM-G920A", "SM-G920F", "SM-G920I", "SM-G920K", "SM-G920L", "SM-G920P", "SM-G920R", "SM-G920S", "SM-G920T", "SM-G920V", "SM-G920W8");

    public ImageCaptureWashedOutImageQuirk() {
    }
}
