package unnamed;

import java.io.File;

import kotlin.jvm.functions.Function0;

/** The free space (bytes usable by the app) of the file system holding a directory. */
public final class FreeSpaceProbe implements Function0 {
    public final File dir;
    public final int kind;

    public FreeSpaceProbe(File dir, int kind) {
        this.dir = dir;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return dir.getUsableSpace();
    }
}
