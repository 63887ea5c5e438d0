// Stand-in for androidx.camera.camera2.compat.quirk.JpegHalCorruptImageQuirk (CameraX camera2 integration, not served).
// The devices in a (lower-case Build.DEVICE names) produce corrupt JPEG images from the HAL.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class JpegHalCorruptImageQuirk implements Quirk {
    public static final List a = Arrays.asList("heroqltevzw", "heroqltetmo");

    public JpegHalCorruptImageQuirk() {
    }
}
