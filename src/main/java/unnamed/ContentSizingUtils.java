/*
 * Reads a boolean from the application's manifest metadata to decide whether content sizing is
 * enabled.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.util.Log;

public abstract class ContentSizingUtils {
    public static boolean isContentSizingEnabled(final Context context) {
        BaseBundle metaData = null;
        final Context applicationContext = context.getApplicationContext();
        try {
            metaData = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), 128).metaData;
        }
        catch (final PackageManager.NameNotFoundException ex) {
            // A failed lookup is logged and treated like missing metadata, so the method returns
            // false.
            Log.e("ContentSizingFlag", "Could not get metadata", (Throwable)ex);
        }
        if (metaData != null) {
            // A missing key also gives false.
            return metaData.getBoolean("io.flutter.embedding.android.EnableContentSizing", false);
        }
        return false;
    }
}
