package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The steps on the runtime directory (files/runtime) that an install, an upgrade and a reset take:
 * finishing a reset (the retired runtime's kept files go to the keep directory, the rest is
 * deleted), activating the staged rootfs and putting the kept files back into the new rootfs.
 * The policy says whether these steps sync what they wrote to disk.
 */
public final class RuntimeFiles {
    private RuntimeFiles() {
    }

    /** True when nothing (not even a dangling link) stands at the path. */
    public static boolean isMissing(File file) {
        return !Files.exists(file.toPath(), LinkOption.NOFOLLOW_LINKS);
    }

    /** Deletes the directory with all it holds and creates it empty. */
    private static void recreateDirIo(File dir) throws IOException {
        FileIo.deleteRecursively(dir);
        if (!dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("could not create " + dir);
        }
    }

    /** The rootfs as it stands on disk: a rootfs that is a link (older layout) gives the directory it points at. */
    private static File resolveRootIo(File rootfsDir) throws IOException {
        return Files.isSymbolicLink(rootfsDir.toPath()) ? rootfsDir.getCanonicalFile() : rootfsDir;
    }

    /**
     * Finishes a reset left behind: when the retired runtime (the reset marker) exists, the paths
     * its reset.keep lists are moved from its rootfs into the keep directory and the rest of it is
     * deleted. dropKept deletes the keep directory, so nothing kept reaches the next install.
     */
    private static void prepareIo(File runtimeDir, File resetMarker, File keepDir, boolean dropKept, Function0 policy) throws IOException {
        if (!isMissing(resetMarker)) {
            File keepList = new File(resetMarker, "reset.keep");
            List<String> kept = keepList.isFile() ? FileIo.readLines(keepList) : new ArrayList<>();
            File retiredRoot = new File(resetMarker, "rootfs");
            for (String line : kept) {
                String path = trimSlashes(line.trim());
                if (path.isEmpty() || !isPlainRelative(path)) {
                    continue;
                }
                File source = new File(retiredRoot, path);
                if (isMissing(source)) {
                    continue;
                }
                File target = new File(keepDir, path);
                target.getParentFile().mkdirs();
                FileIo.deleteRecursively(target);
                Files.move(source.toPath(), target.toPath(), StandardCopyOption.ATOMIC_MOVE);
            }
            sync(keepDir, policy);
            if (!FileIo.deleteRecursively(resetMarker)) {
                throw new IOException("could not delete the retired runtime");
            }
        }
        if (dropKept) {
            FileIo.deleteRecursively(keepDir);
        }
    }

    /**
     * Activates the staged rootfs: with no rootfs yet the staging directory becomes it; otherwise
     * the paths the new runtime replaces (its manifest's upgrade paths, else the app's own layer)
     * are removed from the rootfs and the staged files are laid over it. The kept files then go
     * back (or are dropped), and the version is committed; onCommitted runs after that.
     */
    private static void installRuntimeIo(File runtimeDir, String version, String baseVersion, JSONObject manifest, File keepDir, boolean dropKept, Function1 onCommitted, Function1 logger) throws IOException {
        File staging = new File(runtimeDir, "staging");
        File rootfs = new File(runtimeDir, "rootfs");
        if (isMissing(rootfs)) {
            Files.move(staging.toPath(), rootfs.toPath(), StandardCopyOption.ATOMIC_MOVE);
            logger.invoke("[dsh-app] install activate: new rootfs " + version + (baseVersion != null ? " (base " + baseVersion + ")" : ""));
        } else {
            File root = resolveRootIo(rootfs);
            for (String path : replacedPaths(manifest)) {
                FileIo.deleteRecursively(new File(root, path));
            }
            mergeIntoIo(staging, root);
            FileIo.deleteRecursively(staging);
            logger.invoke("[dsh-app] install activate: layered " + version + " over the rootfs");
        }
        restoreKeptIo(keepDir, resolveRootIo(rootfs), dropKept);
        RootfsVersions.commitVersion(runtimeDir, version, onCommitted);
    }

    /**
     * The in-place upgrade (the base rootfs stays): the kept files go back (or are dropped) and the
     * version is committed to rootfs.version and to the version store.
     */
    private static void upgradeIo(File runtimeDir, String version, File keepDir, boolean dropKept, Function0 policy, RuntimeMode mode) throws IOException {
        restoreKeptIo(keepDir, resolveRootIo(new File(runtimeDir, "rootfs")), dropKept);
        RuntimeVersionStore store = new RuntimeVersionStore(runtimeDir, policy);
        RootfsVersions.commitVersion(runtimeDir, version, committed -> {
            try {
                store.write(version);
            } catch (IOException e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
            return kotlin.Unit.INSTANCE;
        });
    }

    /** Lays the kept files over the rootfs unless dropKept; the keep directory is gone afterwards. */
    private static void restoreKeptIo(File keepDir, File root, boolean dropKept) throws IOException {
        if (!dropKept && keepDir.isDirectory()) {
            mergeIntoIo(keepDir, root);
        }
        FileIo.deleteRecursively(keepDir);
    }

    /** Moves every entry of source onto target: directories merge, anything else replaces what stands there. */
    private static void mergeIntoIo(File source, File target) throws IOException {
        File[] children = source.listFiles();
        if (children == null) {
            return;
        }
        target.mkdirs();
        for (File child : children) {
            File dest = new File(target, child.getName());
            boolean childIsDir = Files.isDirectory(child.toPath(), LinkOption.NOFOLLOW_LINKS);
            if (childIsDir && Files.isDirectory(dest.toPath(), LinkOption.NOFOLLOW_LINKS)) {
                mergeIntoIo(child, dest);
            } else {
                FileIo.deleteRecursively(dest);
                Files.move(child.toPath(), dest.toPath(), StandardCopyOption.ATOMIC_MOVE);
            }
        }
    }

    /** Syncs the directory (or file) to disk when the policy asks for it. */
    public static void sync(File file, Function0 policy) {
        if (!Boolean.TRUE.equals(policy.invoke()) || isMissing(file)) {
            return;
        }
        try (FileChannel channel = FileChannel.open(file.toPath(), StandardOpenOption.READ)) {
            channel.force(true);
        } catch (IOException ignored) {
            // Not every file system lets a directory be synced.
        }
    }

    private static List<String> replacedPaths(JSONObject manifest) {
        JSONObject upgrade = manifest != null ? manifest.optJSONObject("upgrade") : null;
        JSONArray paths = upgrade != null ? upgrade.optJSONArray("paths") : null;
        if (paths == null) {
            return (List<String>) RootfsVersions.legacyPaths;
        }
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < paths.length(); i++) {
            String path = trimSlashes(paths.optString(i, ""));
            if (!path.isEmpty() && isPlainRelative(path)) {
                list.add(path);
            }
        }
        return list;
    }

    private static String trimSlashes(String path) {
        int start = 0;
        while (start < path.length() && path.charAt(start) == '/') {
            start++;
        }
        return path.substring(start);
    }

    private static boolean isPlainRelative(String path) {
        for (String part : path.split("/")) {
            if (part.equals("..")) {
                return false;
            }
        }
        return true;
    }

    /** Deletes the directory with all it holds and creates it empty. */
    public static void recreateDir(File dir) {
        try {
            recreateDirIo(dir);
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /** The rootfs as it stands on disk (see resolveRootIo). */
    public static File resolveRoot(File rootfsDir) {
        try {
            return resolveRootIo(rootfsDir);
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /** Finishes a reset left behind and drops the kept files when asked (see prepareIo). */
    public static void prepare(File runtimeDir, File resetMarker, File keepDir, boolean dropKept, Function0 policy) {
        try {
            prepareIo(runtimeDir, resetMarker, keepDir, dropKept, policy);
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /** Activates the staged rootfs and commits the version (see installRuntimeIo). */
    public static void installRuntime(File runtimeDir, String version, String baseVersion, JSONObject manifest, File keepDir, boolean dropKept, Function1 onCommitted, Function1 logger) {
        try {
            installRuntimeIo(runtimeDir, version, baseVersion, manifest, keepDir, dropKept, onCommitted, logger);
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /** The in-place upgrade (see upgradeIo). */
    public static void upgrade(File runtimeDir, String version, File keepDir, boolean dropKept, Function0 policy, RuntimeMode mode) {
        try {
            upgradeIo(runtimeDir, version, keepDir, dropKept, policy, mode);
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /** Rethrows the I/O failure undeclared, as the Kotlin callers expect. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
