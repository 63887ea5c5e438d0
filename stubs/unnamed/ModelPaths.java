// Stands in for Play services' Preconditions.checkNotEmpty (not served), as ML Kit's telemetry
// uses it on a model's hash.
package unnamed;

import android.text.TextUtils;

public final class ModelPaths {
    private ModelPaths() {
    }

    /** The string itself; IllegalArgumentException when it is null or empty. */
    public static String ensure(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }
}
