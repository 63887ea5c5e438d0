// Stand-in for androidx.camera.camera2.compat.quirk.JpegCaptureDownsizingQuirk (CameraX camera2
// integration, not served): the front cameras of the models in b (lower case) downsize JPEG
// captures. The quirk holds no state, so a is its one shared instance.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class JpegCaptureDownsizingQuirk implements Quirk {
    public static final JpegCaptureDownsizingQuirk a = new JpegCaptureDownsizingQuirk();
    public static final Set b = new HashSet<>(Arrays.asList("redmi note 8 pro"));

    private JpegCaptureDownsizingQuirk() {
    }
}
