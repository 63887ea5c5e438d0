/*
 * Looks up this app's own ApplicationInfo with its meta-data bundle, then packs two string
 * settings and the native library directory into a HostBridge. Each setting is read under a main
 * key and, if that yields null, under a fallback key. A missing bundle leaves both settings null.
 * If the package lookup fails, the error is reported and null is returned, so callers must handle
 * a null bridge.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

/** Reads app metadata. */
public abstract class AppMetadataReader {

    public static HostBridge readAppMetadata(Context context) {
        PackageManager packageManager = context.getPackageManager();

        ApplicationInfo appInfo;
        try {
            // GET_META_DATA is required here; without it metaData is not filled in and stays null.
            appInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            ErrorReporter.report(e);
            return null;
        }

        BaseBundle metaData = appInfo.metaData;
        String primaryValue;
        if (metaData == null) {
            primaryValue = null;
        } else {
            String primaryKey = MetadataKey.MAIN.key;
            primaryValue = metaData.getString(primaryKey, null);
            // An absent main key yields null here, so the fallback key is tried; if both keys are
            // absent, the value stays null.
            if (primaryValue == null) {
                primaryValue = metaData.getString(MetadataKey.MAIN_FALLBACK.key);
            }
        }

        BaseBundle metaData1 = appInfo.metaData;
        if (metaData1 != null) {
            String firstOptionalKey = MetadataKey.OPTIONAL_FIRST.key;
            metaData1.getString(firstOptionalKey, null);
        }

        BaseBundle metaData3 = appInfo.metaData;
        if (metaData3 != null) {
            String secondOptionalKey = MetadataKey.OPTIONAL_SECOND.key;
            metaData3.getString(secondOptionalKey, null);
        }

        BaseBundle metaData4 = appInfo.metaData;
        String secondaryValue = null;
        if (metaData4 != null) {
            String secondaryKey = MetadataKey.SECONDARY.key;
            secondaryValue = metaData4.getString(secondaryKey, null);
            if (secondaryValue == null) {
                secondaryValue = metaData4.getString(MetadataKey.SECONDARY_FALLBACK.key);
            }
        }

        String nativeLibraryDir = appInfo.nativeLibraryDir;
        return new HostBridge(primaryValue, secondaryValue, nativeLibraryDir);
    }
}
