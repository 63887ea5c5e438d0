/*
 * A deferred storage query for the files plugin, where invoke picks one of two lookups by kind.
 * Kind 0 resolves the call's "path" argument against runtime/rootfs under the app's files
 * directory and returns an absolute path or null. Any other kind lists files under the Downloads
 * folders DSH-Go and DSH. That list is sorted and capped at 500, or empty without storage access.
 * Both branches need plugin.context to be set.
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

public final class StorageLookup implements Function0 {
   /**
    * Selects the branch in invoke: 0 resolves a path, and every other value runs the file search.
    */
   public final int kind;
   public final FilesPlugin context;
   public final MethodCall args;

   public StorageLookup(FilesPlugin context, MethodCall args, int kind) {
      this.kind = kind;
      this.context = context;
      this.args = args;
   }

   @Override
   public final Object invoke() {
      int kind = this.kind;
      String missingPath = null;
      MethodCall args = this.args;
      FilesPlugin plugin = this.context;
      switch (kind) {
         case 0: {
            // Resolves the requested path inside the runtime rootfs.
            Context appContext = plugin.context;
            if (appContext == null) {
               // Reports the unset "context" property; the throw null that follows keeps the
               // branch from going on without a context.
               Equality.uninitializedPropertyAccess("context");
               throw null;
            }
            String requested = (String) args.argument("path");
            // A missing path argument becomes the empty string rather than null.
            String path = requested == null ? "" : requested;
            File rootfs = new File(appContext.getFilesDir(), "runtime/rootfs");
            String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
            File resolved = StorageFileResolver.resolveSymlinkPath(rootfs, path, storageRoot);
            // A null from the resolver yields null, not an empty string.
            return resolved != null ? resolved.getAbsolutePath() : missingPath;
         }
         default: {
            Integer depthArg = (Integer) args.argument("depth");
            // A missing depth defaults to 3 and is passed unchanged to collectFiles.
            int depth = depthArg != null ? depthArg.intValue() : 3;
            Context appContext = plugin.context;
            if (appContext == null) {
               Equality.uninitializedPropertyAccess("context");
               throw null;
            }
            // Access counts on API 30 and above with all-files access. It also counts with
            // WRITE_EXTERNAL_STORAGE granted (0 is PERMISSION_GRANTED) when below API 29 or in
            // legacy storage mode.
            int sdk = Build.VERSION.SDK_INT;
            List result;
            // Only searches when full storage access is available; the result is sorted and capped at 500 entries.
            if (sdk >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()
                  || appContext.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0
                  && (sdk < Build.VERSION_CODES.Q || Environment.isExternalStorageLegacy())) {
               String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
               ArrayList found = new ArrayList<>();

               // Both folders feed the same list, DSH-Go first; e.g. with DIRECTORY_DOWNLOADS
               // "Download", the roots are <storage>/Download/DSH-Go and <storage>/Download/DSH.
               for (String folder : (List<String>) ListFactory.listOf(new String[]{"DSH-Go", "DSH"})) {
                  FilesPlugin.collectFiles(depth, found, storageRoot,
                        new File(storageRoot, StringHelpers.concat(Environment.DIRECTORY_DOWNLOADS, "/", folder)), 1);
               }

               // Sorting comes before take, so the 500 kept are the first in SortKeyFunction(6)
               // order, not the first found.
               result = CollectionUtils.take(CollectionUtils.sortedWith(found, new SortKeyFunction(6)), 500);
            } else {
               // Without access the result is the shared empty list, never null.
               result = EmptyList.INSTANCE;
            }

            return result;
         }
      }
   }
}
