// Stand-in for androidx.camera.camera2.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk (CameraX camera2 integration, not served).
// The front cameras of the models in a (upper case, exact) need the torch as flash for 3A updates.
package androidx.camera.camera2.compat.quirk;

import androidx.camera.core.impl.Quirk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class TorchFlashRequiredFor3aUpdateQuirk implements Quirk {
    public static final ArrayList a = new ArrayList<>(Arrays.asList("PIXEL 6A", "PIXEL 6 PRO", "PIXEL 7", "PIXEL 7A", "PIXEL 7 PRO", "PIXEL 8", "PIXEL 8 PRO"));

    public TorchFlashRequiredFor3aUpdateQuirk() {
    }
}
