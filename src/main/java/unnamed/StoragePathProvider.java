/*
 * Supplies results for a file-access plugin as a Function0. Index 0 resolves the "path" argument
 * against a rootfs folder under the app's files directory and the external storage root, returning
 * the absolute path or null. Every other index lists files under the Downloads folder. Both
 * branches need the plugin's context and otherwise throw through Objects2.throwUninitialized. The
 * listing is sorted and cut to 500 entries, and it is empty when storage access is not granted.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import kotlin.collections.EmptyList;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class StoragePathProvider implements Function0 {
    public final int index;
    public final FileAccessPlugin host;
    public final CallArguments params;

    public StoragePathProvider(FileAccessPlugin host, CallArguments params, int i) {
        this.index = i;
        this.host = host;
        this.params = params;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        CallArguments arguments = this.params;
        FileAccessPlugin plugin = this.host;
        switch (i) {
            case 0: {
                Context context = plugin.context;
                if (context == null) {
                    Objects2.throwUninitialized("context");
                    throw null;
                }
                String str = (String) arguments.argument("path");
                // A missing path argument falls back to the empty string instead of null.
                String str2 = str == null ? "" : str;
                File file = new File(context.getFilesDir(), "runtime/rootfs");
                String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                File fileResolveSymlinkPath = StoragePathUtils.resolveSymlinkPath(file, str2, absolutePath);
                return (fileResolveSymlinkPath != null ? fileResolveSymlinkPath.getAbsolutePath() : null);
            }
            default: {
                Integer num = (Integer) arguments.argument("depth");
                // Without a depth argument, 3 is passed to the file collector.
                int iIntValue = num != null ? num.intValue() : 3;
                Context context2 = plugin.context;
                if (context2 == null) {
                    Objects2.throwUninitialized("context");
                    throw null;
                }
                int sdkInt = Build.VERSION.SDK_INT;
                List list;
                // Because && binds tighter than ||, access comes from all-files access on API 30+,
                // or from WRITE_EXTERNAL_STORAGE (0 means granted) below API 29 or with legacy
                // storage. Short-circuiting keeps the newer Environment calls off older releases.
                // For example, API 29 with the permission but no legacy flag yields an empty list.
                if (sdkInt >= 30 && Environment.isExternalStorageManager()
                        || context2.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0
                        && (sdkInt < 29 || Environment.isExternalStorageLegacy())) {
                    String absolutePath2 = Environment.getExternalStorageDirectory().getAbsolutePath();
                    ArrayList arrayList = new ArrayList();
                    for (String str3 : (List<String>) ListOf.listOf(new String[]{"", ""})) {
                        FileAccessPlugin.collectFiles(iIntValue, arrayList, absolutePath2,
                                new File(absolutePath2, CoreUtils.concat(Environment.DIRECTORY_DOWNLOADS, "/", str3)), 1);
                    }
                    list = CollectionUtils.take(CollectionUtils.sortedWith(arrayList, new SortComparator(5)), 500);
                } else {
                    list = EmptyList.INSTANCE;
                }
                return list;
            }
        }
    }
}
