// Stands in for Play services' GmsLogger as ML Kit uses it (not served): logs under ML Kit's tag.
package unnamed;

import android.util.Log;

public final class ModelLogger {
    public static final ModelLogger logger = new ModelLogger("MLKit");
    public final String tag;

    public ModelLogger(String tag) {
        this.tag = tag;
    }

    public void e(String subTag, String message) {
        Log.e(tag, subTag + ": " + message);
    }
}
