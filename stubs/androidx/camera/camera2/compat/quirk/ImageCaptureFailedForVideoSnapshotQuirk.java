// Stand-in for androidx.camera.camera2.compat.quirk.ImageCaptureFailedForVideoSnapshotQuirk (CameraX camera2 integration, not served).
// The models in a (lower case) fail to take a picture while recording video.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ImageCaptureFailedForVideoSnapshotQuirk implements Quirk {
    public static final Set a = new HashSet<>(Arrays.asList("itel l6006", "itel w6004", "moto g(20)", "moto e13", "moto e20", "rmx3231", "rmx3511", "sm-a032f", "sm-a035m", "tecno mobile bf6"));

    public ImageCaptureFailedForVideoSnapshotQuirk() {
    }
}
