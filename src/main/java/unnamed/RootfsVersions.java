/*
 * Records a version string in a directory's rootfs.version file: it writes rootfs.version.next,
 * syncs it, renames it over the target and then passes the directory to a callback. It also holds
 * a fixed list of relative paths built once at class load.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import kotlin.Unit;

public abstract class RootfsVersions {
    public static final List legacyPaths;

    public static final void commitVersion(File file, String str, Function1 function1) throws IOException {
        File file2 = new File(file, "rootfs.version.next");
        Files.deleteIfExists(file2.toPath());
        writeFileContent(file2, str);
        // ATOMIC_MOVE means readers see either the old or the new file, never a half-written one.
        // The callback runs only after the move, so an IOException from the write or the move
        // skips it.
        Files.move(file2.toPath(), new File(file, "rootfs.version").toPath(), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
        function1.invoke(file);
    }

    public static final void writeFileContent(File file, String str) throws IOException {
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        try {
            byte[] bytes = str.getBytes(Charsets.UTF_8);
            fileOutputStream.write(bytes);
            // Syncing before the caller's rename puts the bytes on disk first, so a crash after
            // the rename does not leave an empty version file.
            fileOutputStream.getFD().sync();
            Unit unit = Unit.INSTANCE;
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                Closeables2.closeFinally(fileOutputStream, th);
            }
        }
        fileOutputStream.close();
    }

    static {
        String[] strArr = {"opt/dsh", "opt/node", "opt/dsh-go", "etc/dsh-app", "etc/profile.d/dsh-app.sh", "usr/local/lib/node_modules/pnpm", "usr/local/bin/dsh", "usr/local/bin/node", "usr/local/bin/npm", "usr/local/bin/npx", "usr/local/bin/corepack", "usr/local/bin/pnpm", "usr/local/bin/pnpx", "usr/local/bin/pn", "usr/local/bin/pnx"};
        legacyPaths = ListFactory.listOf(strArr);
    }
}
