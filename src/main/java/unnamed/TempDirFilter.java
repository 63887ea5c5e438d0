package unnamed;

import java.io.File;

import kotlin.jvm.functions.Function1;

/** Picks PRoot's own temporary entries ("proot-..."), which no runtime process uses any more (kind 14). */
public final class TempDirFilter implements Function1 {
    public final int kind;
    public final RuntimeLauncher launcher;

    public TempDirFilter(int kind, RuntimeLauncher launcher) {
        this.kind = kind;
        this.launcher = launcher;
    }

    @Override
    public final Object invoke(Object entry) {
        return ((File) entry).getName().startsWith("proot-");
    }
}
