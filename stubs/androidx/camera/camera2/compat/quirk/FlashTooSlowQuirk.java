// Stand-in for androidx.camera.camera2.compat.quirk.FlashTooSlowQuirk (CameraX camera2 integration, not served).
// The rear cameras of the models starting with a prefix in a (upper case) fire the flash too slowly.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class FlashTooSlowQuirk implements Quirk {
    public static final List a = Arrays.asList("PIXEL 3A", "PIXEL 3A XL", "PIXEL 4", "PIXEL 5", "SM-A320", "MOTO G(20)", "ITEL L6006", "ITEL W6004", "ITEL W6004P");

    public FlashTooSlowQuirk() {
    }
}
