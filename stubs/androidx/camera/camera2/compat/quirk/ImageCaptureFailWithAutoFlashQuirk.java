// Stand-in for androidx.camera.camera2.compat.quirk.ImageCaptureFailWithAutoFlashQuirk (CameraX camera2 integration, not served).
// The front cameras of the models in a (lower case) fail to capture with auto flash.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ImageCaptureFailWithAutoFlashQuirk implements Quirk {
    public static final List a = Arrays.asList("sm-j700f", "sm-j710f");

    public ImageCaptureFailWithAutoFlashQuirk() {
    }
}
