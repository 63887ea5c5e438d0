// Stand-in for androidx.camera.camera2.compat.quirk.ImageCaptureFlashNotFireQuirk (CameraX camera2 integration, not served).
// The models in a (lower case) never fire the flash; those in b only with the front camera.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ImageCaptureFlashNotFireQuirk implements Quirk {
    public static final List a = Arrays.asList("itel w6004");
    public static final List b = Arrays.asList("sm-j700f", "sm-j710f");

    public ImageCaptureFlashNotFireQuirk() {
    }
}
