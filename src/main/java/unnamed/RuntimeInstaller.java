/*
 * Installs a runtime from the app's assets under the files directory and resets it. installAssets
 * returns early when the stored version matches, tries an in-place upgrade when a rootfs is
 * present, and otherwise checks free space, verifies each asset's SHA-256, extracts into staging
 * while reporting byte progress, adds group names and activates the result. readInstalledVersion
 * and isRuntimeCurrent read the rootfs version marker. resetRuntime keeps chosen files from the
 * rootfs, then retires the runtime directory by renaming it to the reset marker. All methods share
 * one directory layout and the same policy object.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function0;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import org.json.JSONObject;

public final class RuntimeInstaller {
    public final Context context;
    public final RuntimeConfig config;
    public final ConnectionListener logger;
    public final Function0 policy;
    public final File runtimeDir;
    public final File rootfsDir;
    public final File rootfsVersionFile;
    public final File stagingDir;
    /**
     * Lives beside the runtime directory, not inside it, so the whole runtime directory can be
     * renamed onto it during a reset.
     */
    public final File resetMarkerFile;
    public final File keepDir;
    public final RuntimeVersionStore versionStore;

    public RuntimeInstaller(Context context, RuntimeConfig runtimeConfig, ConnectionListener connectionListener) {
        DefaultPolicy defaultPolicy = DefaultPolicy.INSTANCE;
        this.context = context;
        this.config = runtimeConfig;
        this.logger = connectionListener;
        // The policy is always DefaultPolicy.INSTANCE; callers cannot supply another.
        this.policy = defaultPolicy;
        this.runtimeDir = new File(context.getFilesDir(), "runtime");
        this.rootfsDir = new File(this.runtimeDir, "rootfs");
        this.rootfsVersionFile = new File(this.runtimeDir, "rootfs.version");
        this.stagingDir = new File(this.runtimeDir, "staging");
        this.resetMarkerFile = new File(context.getFilesDir(), "runtime.reset");
        this.keepDir = new File(context.getFilesDir(), "runtime-keep");
        this.versionStore = new RuntimeVersionStore(this.runtimeDir, this.policy);
    }

    /**
     * z is forwarded to RuntimeFiles.prepare, upgrade and installRuntime; changeListener receives
     * (bytes done, total bytes) and a final (total, total). Any throwable leaves unwrapped and
     * undeclared.
     */
    public final void installAssets(boolean z, Function2 changeListener) {
        try {
            File file = this.runtimeDir;
            RuntimeFiles.prepare(file, this.resetMarkerFile, this.keepDir, z, this.policy);
            file.mkdirs();
            String string = this.versionStore.read();
            File file2 = this.stagingDir;
            // Staging is wiped on every call, even when the version matches and the method returns
            // just after.
            RuntimeFiles.recreateDir(file2);
            String str = this.config.version;
            JSONObject jSONObject = this.config.manifest;
            String string2 = this.config.baseVersion;
            if (Equality.equal(string, str)) {
                return;
            }
            File file3 = new File(file, "rootfs");
            // An upgrade is tried only when the rootfs version marker exists and rootfs is a
            // directory; only RuntimeUpgradeException falls through to the full install, and other
            // failures propagate.
            if (!RuntimeFiles.isMissing(new File(file, "rootfs.version")) && file3.isDirectory()) {
                boolean upgraded = true;
                try {
                    RuntimeUpgradeChecker.checkUpgrade(file, jSONObject, str, string2, file3);
                } catch (RuntimeUpgradeException unused) {
                    // no in-place upgrade possible; fall back to a full install
                    upgraded = false;
                }
                if (upgraded) {
                    RuntimeFiles.upgrade(file, str, this.keepDir, z, this.policy, RuntimeMode.UPGRADE);
                    return;
                }
            }
            List list3 = this.config.assets;
            // With NOFOLLOW_LINKS, a rootfs path that exists even as a dangling link drops the
            // first asset entry from the install.
            Iterable entries = Files.exists(this.rootfsDir.toPath(), LinkOption.NOFOLLOW_LINKS)
                    ? CollectionUtils.drop(list3, 1)
                    : list3;
            Iterator<AssetEntry> it = entries.iterator();
            long j = 0;
            while (it.hasNext()) {
                j += it.next().compressedBytes;
            }
            // A zero total counts as unknown. Example: 104857600 compressed bytes need 120586240
            // bytes (115 MB); no size needs 723517440 bytes (690 MB).
            Long j2 = j > 0 ? Long.valueOf(j) : null;
            // 15% headroom over the expected size, 600 MB when no size is known
            long j4 = (j2 != null ? j2.longValue() : 629145600L) * 115L / 100L;
            Context context = this.context;
            long usableSpace = context.getFilesDir().getUsableSpace();
            if (usableSpace < j4) {
                // Both sizes are shown in whole MB by integer division, and nothing is extracted.
                Preconditions2.fail(LocaleUtils.getFormattedString(context, 2131624410, Long.valueOf(j4 / 1048576), Long.valueOf(usableSpace / 1048576)));
                return;
            }
            file2.mkdirs();
            ArrayList arrayList4 = new ArrayList(CollectionUtils.size(entries));
            Iterator<AssetEntry> it2 = entries.iterator();
            while (it2.hasNext()) {
                AssetEntry assetEntry = it2.next();
                String assetPath = "runtime/".concat(assetEntry.path);
                long length;
                // Any failure to open the descriptor records -1 for that entry instead of stopping
                // the install.
                try (AssetFileDescriptor descriptor = context.getAssets().openFd(assetPath)) {
                    length = descriptor.getLength();
                } catch (Exception unused) {
                    length = -1L;
                }
                arrayList4.add(Long.valueOf(length));
            }
            ArrayList arrayList5 = new ArrayList(CollectionUtils.size(entries));
            Iterator<AssetEntry> it3 = entries.iterator();
            int i = 0;
            while (it3.hasNext()) {
                AssetEntry assetEntry2 = it3.next();
                int i2 = i + 1;
                if (i < 0) {
                    ListFactory.throwIndexOverflow();
                    throw null;
                }
                Long l = (Long) arrayList4.get(i);
                // An entry's size is the descriptor length when positive, else the manifest size:
                // -1 and 5000 give 5000.
                arrayList5.add(Long.valueOf(l != null && l.longValue() > 0 ? l.longValue() : assetEntry2.size));
                i = i2;
            }
            Iterator it4 = arrayList5.iterator();
            long j6 = 0;
            // This total is the progress denominator and the figure logged as compressed bytes.
            while (it4.hasNext()) {
                j6 += ((Number) it4.next()).longValue();
            }
            ConnectionListener logger = this.logger;
            logger.invoke(IdGenerator.buildWithLong(j6, "[dsh-app] install assets: ",
                    CollectionUtils.joinToString(entries, null, null, null, new TransformFunction(1), 31),
                    " (").append(" compressed bytes)").toString());
            // longRef grows by each entry's size once it is extracted; both refs are shared by
            // every entry's ProgressCollector.
            LongValue longRef = new LongValue();
            LongValue longRef2 = new LongValue();
            Iterator<AssetEntry> it6 = entries.iterator();
            int i3 = 0;
            while (it6.hasNext()) {
                int i4 = i3 + 1;
                AssetEntry assetEntry4 = it6.next();
                String path = assetEntry4.path;
                String assetPath2 = "runtime/".concat(path);
                ProgressCollector collector = new ProgressCollector(longRef, longRef2, j6, changeListener);
                long nanoTime = System.nanoTime();
                try {
                    MessageDigest instance = MessageDigest.getInstance("SHA-256");
                    // Mode 2 is AssetManager.ACCESS_STREAMING; the asset is read here once just
                    // for the digest and opened again to extract.
                    try (DigestInputStream digestInputStream = new DigestInputStream(context.getAssets().open(assetPath2, 2), instance)) {
                        byte[] bytes = new byte[65536];
                        // The empty body reads to end of stream, so the digest covers every byte.
                        while (digestInputStream.read(bytes) >= 0) {
                        }
                        Unit unit = Unit.INSTANCE;
                    }
                    byte[] bytes2 = instance.digest();
                    String hex = ArrayOps.joinToString(bytes2, "", new DispatchFunction(3), 30);
                    String expected = assetEntry4.sha256;
                    // A missing sha256 skips the check; the hex comparison ignores case, and a
                    // mismatch empties staging before failing.
                    if (expected != null && !expected.equalsIgnoreCase(hex)) {
                        RuntimeFiles.recreateDir(file2);
                        String string3 = ResourceStrings.getString(context, 2131624399);
                        throw new IllegalStateException(string3);
                    }
                } catch (Throwable th) {
                    // Verify time is logged on failure as well as success.
                    logger.invoke("[dsh-app] install verify: " + ((System.nanoTime() - nanoTime) / 1000000) + " ms");
                    throw th;
                }
                logger.invoke("[dsh-app] install verify: " + ((System.nanoTime() - nanoTime) / 1000000) + " ms");
                long nanoTime1 = System.nanoTime();
                try {
                    Extractor2 extractor = new Extractor2();
                    extractor.targetDir = file2;
                    extractor.progress = collector;
                    extractor.canonicalRoot = file2.getCanonicalPath();
                    extractor.entries = new ArrayList<>();
                    extractor.buffer = new byte[65536];
                    // The split-stream tar path is used only for .xz entries whose descriptor
                    // length was positive; others are extracted from a single streaming open.
                    if (StringUtils.endsWith(path, ".xz", false) && ((Number) arrayList4.get(i3)).longValue() > 0) {
                        extractor.extractTar(StreamOpeners.openSplitStreams(new DispatchTask6(this, assetPath2, 21), collector));
                    } else {
                        try (InputStream open2 = context.getAssets().open(assetPath2, 2)) {
                            extractor.extractCompressed(open2, path);
                        }
                    }
                } catch (Throwable th) {
                    logger.invoke("[dsh-app] install extract: " + ((System.nanoTime() - nanoTime1) / 1000000) + " ms");
                    throw th;
                }
                logger.invoke("[dsh-app] install extract: " + ((System.nanoTime() - nanoTime1) / 1000000) + " ms");
                // i3 advances with the iterator, so the size added belongs to the entry just
                // extracted.
                longRef.value += ((Number) arrayList5.get(i3)).longValue();
                i3 = i4;
            }
            changeListener.invoke(j6, j6);
            Object statusText;
            try {
                // Reads the current thread's /proc status; a read failure becomes a failure value,
                // giving null below.
                statusText = FileIo.readText(new File("/proc/self/task/" + android.os.Process.myTid() + "/status"), Charsets.UTF_8);
            } catch (Throwable th4) {
                statusText = Failures.fromThrowable(th4);
            }
            String str2 = statusText instanceof String ? (String) statusText : null;
            // Group entries are written into staging before activation; the log gives either the
            // skip reason or the count added.
            GroupNamesResult appendMissingGids = GidDatabaseWriter.appendMissingGids(file2, str2);
            String reason = appendMissingGids.skipped;
            logger.invoke("[dsh-app] install group names: ".concat(reason != null
                    ? Failures.concat("skipped (", reason, ")")
                    : Failures.prefixed(appendMissingGids.added, "added ")));
            long nanoTime2 = System.nanoTime();
            try {
                RuntimeFiles.installRuntime(file, str, string2, jSONObject, this.keepDir, z, new IRRunner(14, this), this.logger);
                Unit unit = Unit.INSTANCE;
            } finally {
                // Activation time is logged in finally, whether installRuntime succeeds or throws.
                logger.invoke("[dsh-app] install activate: " + ((System.nanoTime() - nanoTime2) / 1000000) + " ms");
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public final String readInstalledVersion() {
        // Returns null when the version store file is missing, rootfs is not a directory, or the
        // rootfs version file is not a file.
        if (RuntimeVersionStore.isMissing((File) this.versionStore.versionFile)) {
            return null;
        }
        if (!this.rootfsDir.isDirectory() || !this.rootfsVersionFile.isFile()) {
            return null;
        }
        String trim;
        try {
            trim = StringUtils.trim(FileIo.readText(this.rootfsVersionFile, Charsets.UTF_8)).toString();
        } catch (Throwable th) {
            // Read failures pass through undeclared, as in installAssets.
            throw sneakyThrow(th);
        }
        // Text that is empty or only whitespace after trimming counts as no version.
        return trim.length() != 0 ? trim : null;
    }

    public final boolean isRuntimeCurrent() {
        // Compares the rootfs version marker, not the version store that installAssets checks,
        // with the configured version.
        return Equality.equal(readInstalledVersion(), this.config.version);
    }

    /**
     * arrayList lists paths to keep; an empty list, or no rootfs, skips link conversion.
     */
    public final void resetRuntime(ArrayList<String> arrayList) {
        if (!arrayList.isEmpty()) {
            Set systemDirs = LinkRelocator.SYSTEM_DIRS;
            File file = this.rootfsDir;
            if (Files.exists(file.toPath(), LinkOption.NOFOLLOW_LINKS)) {
                ConversionResult convertLinks = new LinkRelocator(file, SyncFilesystemsAction.SYNC_FILESYSTEMS, arrayList, 4).convertLinks(new ValueSupplier(4));
                if (convertLinks instanceof InsufficientSpace) {
                    InsufficientSpace needsSpace = (InsufficientSpace) convertLinks;
                    // Sizes are shifted right by 20 to show MB: a need of 3145728 bytes shows as 3
                    // MB.
                    Preconditions2.fail(Failures.concatWithLong(Failures.startBuilder("keep: needs ", needsSpace.need >> 20, " MB free to keep files from the tawcroot launch, "), needsSpace.free >> 20, " MB free"));
                    return;
                }
                // Any outcome other than InsufficientSpace is cast to ConversionSummary. A different result type
                // would throw here.
                if (((ConversionSummary) convertLinks).ioError) {
                    Preconditions2.fail("keep: some files from the tawcroot launch could not be read; nothing was reset");
                    return;
                }
            }
        }
        // prepare runs once before the keep file is written and again after the rename succeeds.
        RuntimeFiles.prepare(this.runtimeDir, this.resetMarkerFile, this.keepDir, false, this.policy);
        File file2 = this.runtimeDir;
        if (file2.exists() || file2.mkdirs()) {
            File file4 = new File(file2, "reset.keep");
            try {
                // The keep list goes one path per line into reset.keep inside the runtime
                // directory, so it moves with the rename.
                FileIo.writeText(file4, CollectionUtils.joinToString(arrayList, "\n", null, null, null, 62));
            } catch (Throwable th) {
                throw sneakyThrow(th);
            }
            // Renaming the runtime directory onto the reset marker retires it; if the rename fails
            // the keep file is deleted and the reset fails.
            if (file2.renameTo(this.resetMarkerFile)) {
                RuntimeFiles.prepare(file2, this.resetMarkerFile, this.keepDir, false, this.policy);
            } else {
                file4.delete();
                Preconditions2.fail("could not retire the runtime");
            }
        } else {
            Preconditions2.fail("could not prepare the runtime reset");
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
