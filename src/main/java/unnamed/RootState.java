package unnamed;

import java.io.File;

/**
 * tawcroot's state inside a rootfs: the directory holding its link marker, pending-operation intent
 * and work area. A rootfs whose state directory exists still has linked names from a tawcroot launch.
 */
public final class RootState {
    private RootState() {
    }

    public static File stateDir(File root) {
        return new File(root, "var/lib/dsh-app/tawcroot");
    }

    public static boolean isActive(File root) {
        return stateDir(root).isDirectory();
    }
}
