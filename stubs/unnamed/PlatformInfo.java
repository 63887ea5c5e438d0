// Stands in for protobuf's Android check (protobuf-javalite, bundled and not served): the
// platform's API level, read when the class loads.
package unnamed;

import android.os.Build;

public final class PlatformInfo {
    public static final int level = Build.VERSION.SDK_INT;

    private PlatformInfo() {
    }
}
