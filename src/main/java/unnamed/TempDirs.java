package unnamed;

import java.io.File;
import java.util.HashSet;

/** The scratch directories under cacheDir/links a copy is still writing into; guarded by LOCK. */
public final class TempDirs {
    public static final Object LOCK = new Object();
    public static final HashSet<File> IN_USE = new HashSet<>();

    private TempDirs() {
    }
}
