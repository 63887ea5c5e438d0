// Stand-in for androidx.camera.camera2.compat.quirk.SmallDisplaySizeQuirk (CameraX camera2
// integration, not served): models (upper case) whose display size is reported smaller than it is,
// mapped to their real display size.
package androidx.camera.camera2.compat.quirk;

import android.util.Size;

import androidx.camera.core.impl.Quirk;

import java.util.HashMap;
import java.util.Map;

public final class SmallDisplaySizeQuirk implements Quirk {
    public static final Map a = new HashMap();

    static {
        a.put("REDMI NOTE 8", new Size(1080, 2340));
        a.put("REDMI NOTE 7", new Size(1080, 2340));
        a.put("SM-A207M", new Size(720, 1560));
        a.put("REDMI NOTE 7S", new Size(1080, 2340));
        a.put("SM-A127F", new Size(720, 1600));
        a.put("SM-A536E", new Size(1080, 2400));
        a.put("SM-A045M", new Size(720, 1600));
        a.put("SM-A037F", new Size(720, 1600));
        a.put("SM-A125M", new Size(720, 1600));
        a.put("NOKIA 2.4", new Size(720, 1600));
    }

    public SmallDisplaySizeQuirk() {
    }
}
