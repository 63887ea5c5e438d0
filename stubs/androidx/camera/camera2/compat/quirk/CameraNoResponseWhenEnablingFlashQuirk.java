// Stand-in for androidx.camera.camera2.compat.quirk.CameraNoResponseWhenEnablingFlashQuirk (CameraX camera2 integration, not served).
// The rear cameras of the models in a (upper case) stop responding when the flash is enabled.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CameraNoResponseWhenEnablingFlashQuirk implements Quirk {
    public static final List a = Arrays.asList("SM-N9200", "SM-N9208", "SAMSUNG-SM-N920A", "SM-N920C", "SM-N920F", "SM-N920G", "SM-N920I", "SM-N920K", "SM-N920L", "SM-N920P", "SM-N920R4", "SM-N920R6", "SM-N920R7", "SM-N920S", "SM-N920T", "SM-N920V", "SM-N920W8", "SM-N920X", "SM-J510FN");

    public CameraNoResponseWhenEnablingFlashQuirk() {
    }
}
