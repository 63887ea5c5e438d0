// Stand-in for androidx.camera.camera2.compat.quirk.UltraWideFlashCaptureUnderexposureQuirk (CameraX camera2 integration, not served).
// The rear cameras of the models starting with a prefix in a (lower case) underexpose flash captures on the ultra-wide lens.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class UltraWideFlashCaptureUnderexposureQuirk implements Quirk {
    public static final List a = Arrays.asList("sm-s921", "sm-s926", "sm-s928");

    public UltraWideFlashCaptureUnderexposureQuirk() {
    }
}
