// Stand-in for androidx.camera.camera2.compat.quirk.AeFpsRangeLegacyQuirk (CameraX camera2
// integration, not served): legacy cameras need an explicit AE target fps range; the range is the
// camera's 30 fps range with the lowest minimum, chosen once on first use.
package androidx.camera.camera2.compat.quirk;

import android.util.Range;

import androidx.camera.core.impl.Quirk;

import kotlin.Lazy;

import unnamed.CameraCharacteristicsAccess;
import unnamed.LazyValue;
import unnamed.TaskRouter;

public final class AeFpsRangeLegacyQuirk implements Quirk {
    public final Lazy range;

    public AeFpsRangeLegacyQuirk(CameraCharacteristicsAccess cameraInfo) {
        cameraInfo.getClass();
        this.range = new LazyValue(new TaskRouter(cameraInfo, this));
    }

    public Range getRange() {
        return (Range) range.getValue();
    }
}
