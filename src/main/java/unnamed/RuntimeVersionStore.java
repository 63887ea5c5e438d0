package unnamed;

import kotlin.jvm.functions.Function0;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.StandardCopyOption;

/**
 * The version of the runtime install that completed last (runtime/installed.version), written
 * after the rootfs version is committed. Its absence means no install has finished.
 */
public final class RuntimeVersionStore {
    public final File versionFile;
    public final Function0 policy;

    public RuntimeVersionStore(File runtimeDir, Function0 policy) {
        this.versionFile = new File(runtimeDir, "installed.version");
        this.policy = policy;
    }

    public static boolean isMissing(File file) {
        return !Files.exists(file.toPath(), LinkOption.NOFOLLOW_LINKS);
    }

    /** The trimmed version, or null when none is stored. */
    public final String read() throws IOException {
        if (!this.versionFile.isFile()) {
            return null;
        }
        String text = FileIo.readText(this.versionFile, Charsets.UTF_8).trim();
        return text.isEmpty() ? null : text;
    }

    /** Replaces the stored version in one rename, so a reader sees the old or the new one whole. */
    public final void write(String version) throws IOException {
        File next = new File(this.versionFile.getPath() + ".next");
        FileIo.writeText(next, version);
        RuntimeFiles.sync(next, this.policy);
        Files.move(next.toPath(), this.versionFile.toPath(), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
    }
}
