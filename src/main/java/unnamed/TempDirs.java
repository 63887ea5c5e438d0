package unnamed;

import java.io.File;
import java.util.HashSet;

/** The scratch directories under cacheDir/links a copy is still writing into; guarded by LOCK. */
public final class TempDirs {
    public static final Object LOCK = new Object();
    public static final HashSet<File> IN_USE = new HashSet<>();

    private TempDirs() {
    }

    /** Removes the entries of dir that filter picks, whole trees included. */
    public static TempReclaim reclaim(File dir, kotlin.jvm.functions.Function1 filter) {
        File[] entries = dir.listFiles();
        if (entries == null) {
            return new TempReclaim(0, true);
        }
        int removed = 0;
        boolean incomplete = false;
        for (File entry : entries) {
            if (Boolean.TRUE.equals(filter.invoke(entry))) {
                if (FileIo.deleteRecursively(entry)) {
                    removed++;
                } else {
                    incomplete = true;
                }
            }
        }
        return new TempReclaim(removed, incomplete);
    }
}
