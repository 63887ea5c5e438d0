/*
 * Reports on and arranges shared-storage access on Android: hasAllFilesAccess combines the
 * all-files-access check with the older write permission, getStorageStatus gathers that and
 * related facts into a map, getStoragePaths lists path strings when the external storage directory
 * is readable, and linkGuestStorage adds or removes a symbolic link to /sdcard under a given
 * directory.
 */
package unnamed;

import kotlin.collections.EmptyList;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructStat;

import java.io.File;
import java.util.List;
import java.util.Map;

public abstract class StorageAccess {
    public static List getStoragePaths() {
        String extStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
        extStorage.getClass();
        // Readable storage gives two entries, the host directory with ":/sdcard" appended and
        // "/storage"; otherwise the shared empty list.
        return (new File(extStorage)).canRead() ? ListFactory.asList(new String[]{Environment.getExternalStorageDirectory().getAbsolutePath().concat(":/sdcard"), "/storage"}) : (List) EmptyList.INSTANCE;
    }

    public static boolean hasAllFilesAccess(Context context) {
        context.getClass();
        // Granted on Android 11 and up by all-files access; otherwise WRITE_EXTERNAL_STORAGE must
        // be granted (0 is PERMISSION_GRANTED) and either the SDK is below Android 10 or the app
        // runs with legacy storage.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) || context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0 && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Environment.isExternalStorageLegacy());
    }

    public static Map getStorageStatus(Context context) {
        context.getClass();
        Boolean allFilesAccess = hasAllFilesAccess(context);
        ObjectPair[] pairArr = new ObjectPair[5];
        pairArr[0] = new ObjectPair("granted", allFilesAccess);
        allFilesAccess = context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0;
        pairArr[1] = new ObjectPair("permission", allFilesAccess);
        int sdkInt = Build.VERSION.SDK_INT;
        boolean legacy;
        // True below Android 10, and on later versions only with legacy storage.
        legacy = sdkInt >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy() ? false : true;

        pairArr[2] = new ObjectPair("legacy", legacy);
        pairArr[3] = new ObjectPair("guestPath", "/sdcard");
        String extStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
        extStorage.getClass();
        pairArr[4] = new ObjectPair("hostPath", extStorage);
        return MapUtils.of(pairArr);
    }

    public static void linkGuestStorage(File guestPath, boolean safeMode) {
        guestPath.getClass();
        File file = new File(guestPath, "root/手机存储");
        try {
            // lstat does not follow links, so an existing link, even a dangling one, is inspected
            // itself; with safeMode true, an entry that already exists is left unchanged.
            StructStat status = Os.lstat(file.getPath());
            // An existing link to /sdcard is removed when linking is switched off
            if (!safeMode && OsConstants.S_ISLNK(status.st_mode) && Equality.areEqual(Os.readlink(file.getPath()), "/sdcard")) {
                file.delete();
                return;
            }
        } catch (Exception e) {
            // Nothing could be inspected at the path, so the link is created when requested
            if (safeMode) {
                try {
                    Os.symlink("/sdcard", file.getPath());
                } catch (Throwable error) {
                    // A failure to create the link is passed to HashUtils.logFailure and not
                    // rethrown.
                    HashUtils.logFailure(error);
                }
            }
        }
    }
}
