package unnamed;

import java.io.File;

import kotlin.jvm.functions.Function1;

/** A rootfs-relative path as a host path under the rootfs (kind 0). */
public final class RootfsPathMapper implements Function1 {
    public final File root;
    public final int kind;

    public RootfsPathMapper(File root, int kind) {
        this.root = root;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object relativePath) {
        return new File(root, (String) relativePath).getPath();
    }
}
