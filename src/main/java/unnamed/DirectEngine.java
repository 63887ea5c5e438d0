/*
 * Prepares a rootfs so its web profile can run directly on the host instead of inside proot.
 * buildLaunch validates the runtime, then parses a proot argument list: options, then /usr/bin/env
 * with NAME=value assignments, then one shell command. It checks the dsh web command inside it,
 * writes wrapper shell scripts and config.json under opt/dsh-app/direct, and inspects the packaged
 * ripgrep ELF. It returns a LaunchSpec holding the command, environment and working directory. The
 * other methods report availability (status), normalize rootfs binds (rewriteBinds), write files
 * atomically (writeIfChanged) and translate guest paths through bind mounts (mapGuestPath).
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.Result;

public final class DirectEngine {
    /**
     * Shared receiver for the quote function reference that buildLaunch passes to joinToString
     * when quoting launcher arguments.
     */
    public static final DirectEngine instance = new DirectEngine();

    /**
     * Returns "incompatibleFiles" in three cases: root/.l2s exists but is not a real directory (a
     * symlink counts as not a directory), it holds any entry, or any other error occurs. Returns
     * null when .l2s is missing or empty.
     */
    public static String checkIncompatibleFiles(File file) {
        // Null check: a null rootfs throws NullPointerException here, before any filesystem
        // access.
        file.getClass();
        try {
            Path path = new File(file, "root/.l2s").toPath();
            if (!Files.readAttributes(path, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS).isDirectory()) {
                return "incompatibleFiles";
            }
            DirectoryStream<Path> stream = Files.newDirectoryStream(path);
            String simpleName;
            try {
                // Only the first directory entry is probed, so one leftover entry is enough to
                // report incompatibility.
                simpleName = stream.iterator().hasNext() ? "incompatibleFiles" : null;
            } catch (Throwable e) {
                // Closes the stream before rethrowing, so the directory handle is released on
                // failure too.
                kotlin.io.CloseableKt.closeFinally(stream, e);
                throw e;
            }
            stream.close();
            return simpleName;
        } catch (NoSuchFileException e) {
            return null;
        } catch (Exception e) {
            return "incompatibleFiles";
        }
    }

    /**
     * When z is set and z2 is not, a z3 failure wins and yields "directFailed". Otherwise the
     * incompatible-file check decides, and the status is available only when it found no problem.
     * In every other combination, the status has no problem and is unavailable.
     */
    public static RuntimeStatus status(File file, boolean z, boolean z2, boolean z3) {
        file.getClass();
        if (z && !z2) {
            if (z3) {
                return new RuntimeStatus("directFailed", false);
            }
            String problem = checkIncompatibleFiles(file);
            return new RuntimeStatus(problem, problem == null);
        }
        return new RuntimeStatus((String) null, false);
    }

    /**
     * Returns the dynamic loader path relative to the rootfs for the one accepted ABI value. Any
     * other value throws IllegalStateException, so runtimeProblem screens the ABI before this is
     * called.
     */
    public static String loaderPath(String str) {
        if (str.equals("")) {
            return "usr/lib/aarch64-linux-gnu/ld-linux-aarch64.so.1";
        }
        if (!str.equals("")) {
            throw new IllegalStateException("direct engine: unsupported ABI ".concat(str).toString());
        }
        return "";
    }

    /** Maps an absolute guest path to the host path it resolves to under the rootfs or a bind mount. */
    public static final String mapGuestPath(String root, String str, List list2) {
        // Only absolute paths outside the rootfs are rewritten; the root itself, paths under root
        // + "/" and relative paths come back unchanged.
        if (StringUtils.startsWith(str, '/') && !str.equals(root) && !StringUtils.startsWith(str, root.concat("/"), false)) {
            Iterator it = list2.iterator();
            Object obj;
            UloadData mount;
            // Linear search for the first mount whose guest path equals str or is a parent of it
            // on a "/" boundary. The list order therefore decides which mount wins for nested
            // guests.
            do {
                if (!it.hasNext()) {
                    obj = null;
                    break;
                }
                obj = it.next();
                mount = (UloadData) obj;
            } while (!str.equals(mount.guest) && !StringUtils.startsWith(str, mount.guest.concat("/"), false));
            UloadData match = (UloadData) obj;
            if (match == null) {
                return root.concat(str);
            }
            // Swaps the guest prefix for the host one: mount host /sdcard, guest /mnt/sd maps
            // /mnt/sd/a to /sdcard/a, while /mnt/sdx matches no mount and becomes root +
            // "/mnt/sdx".
            return match.host.concat(StringUtils.removePrefix(str, match.guest));
        }
        return str;
    }

    /**
     * True only if file2 is a real directory, and its alias marker is a regular file of at most
     * 4096 bytes whose text is exactly file's canonical path plus a newline. Any exception,
     * including I/O or canonicalization failure, yields false.
     */
    public static boolean hasPathAlias(File file, File file2) {
        Object result;
        try {
            File file3 = new File(file2, ".dsh-go-direct-path-alias");
            Path path = file2.toPath();
            LinkOption[] linkOptionArr = new LinkOption[1];
            // The same NOFOLLOW_LINKS option is used for both checks, so a symlinked directory or
            // marker is rejected.
            LinkOption option = linkOptionArr[0] = LinkOption.NOFOLLOW_LINKS;
            result = Result.constructor_impl(Files.isDirectory(path, linkOptionArr) && Files.isRegularFile(file3.toPath(), option)
                    && file3.length() <= 4096L
                    && FileIo.readText(file3, Charsets.UTF_8).equals("" + file.getCanonicalPath() + "\n"));
        } catch (Throwable e) {
            result = Failures.createFailure(e);
        }
        // A captured failure becomes false; a success is unwrapped to its Boolean.
        return (Boolean) (Result.isFailure_impl(result) ? Boolean.FALSE : result);
    }

    /**
     * Each level of opt/dsh-app/direct is checked separately without following links, so a symlink
     * at any level makes the config count as absent. config.json itself must also be a regular,
     * non-symlink file.
     */
    public static boolean hasDirectConfig(File file) {
        for (String str : (List<String>) CollectionUtils.listOf(new String[]{"opt", "opt/dsh-app", "opt/dsh-app/direct"})) {
            if (!Files.isDirectory(new File(file, str).toPath(), LinkOption.NOFOLLOW_LINKS)) {
                return false;
            }
        }
        return Files.isRegularFile(new File(file, "opt/dsh-app/direct/config.json").toPath(), LinkOption.NOFOLLOW_LINKS);
    }

    /**
     * Builds a double-quoted JSON string literal. A double quote or backslash gets a backslash
     * escape, and a character below space is written as its hexadecimal code padded to four
     * characters by padStart. Every other character is copied as is.
     */
    public static String jsonQuote(String str) {
        StringBuilder sb = new StringBuilder();
        sb.append('\"');
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char charAt = str.charAt(i);
            if (charAt == '\"') {
                sb.append("\\\"");
            } else if (charAt == '\\') {
                sb.append("\\\\");
            } else if (charAt >= 0 && charAt < ' ') {
                kotlin.text.CharsKt.checkRadix(16);
                String hex = Integer.toString(charAt, 16);
                sb.append("" + StringUtils.padStart(4, hex));
            } else {
                sb.append(charAt);
            }
        }
        sb.append('\"');
        return sb.toString();
    }

    /** Reads {@code i2} bytes starting at {@code i} as a little-endian number. */
    public static final long readLittleEndian(int i, int i2, byte[] bArr) {
        Iterator it = Ranges.until(0, i2).iterator();
        long j = 0L;
        while (true) {
            kotlin.collections.IntIterator stepIterator = (kotlin.collections.IntIterator) it;
            if (!stepIterator.hasNext()) {
                return j;
            }
            int nextInt = stepIterator.nextInt();
            j |= (bArr[i + nextInt] & 0xffL) << nextInt * 8;
        }
    }

    public static void writePathAlias(File file, File home, File otherRoot) throws IOException {
        // Precedence groups this as (no config in either root and no alias yet) OR (home is
        // neither present nor a dangling symlink). Either case skips writing.
        if (!hasDirectConfig(file) && (otherRoot == null || !hasDirectConfig(otherRoot)) && !hasPathAlias(file, home)
                || !home.exists() && !Files.isSymbolicLink(home.toPath())) {
            return;
        }
        // Only a real home directory receives the alias marker; writeIfChanged leaves an identical
        // marker untouched.
        if (Files.isDirectory(home.toPath(), LinkOption.NOFOLLOW_LINKS)) {
            writeIfChanged(new File(home, ".dsh-go-direct-path-alias"), "" + file.getCanonicalPath() + "\n", false);
            return;
        }
        // Reached when home is a symlink or a non-directory; checkFailed reports it instead of
        // writing through the link.
        Preconditions2.checkFailed("direct engine: cannot preserve paths through a symlinked home");
    }

    /**
     * Rewrites only the arguments before /usr/bin/env; when env is missing or is the first
     * element, the list is returned as given.
     */
    public static List rewriteBinds(File file, List list, boolean z) throws IOException {
        file.getClass();
        int indexOf = list.indexOf("/usr/bin/env");
        if (indexOf < 1) {
            return list;
        }
        String rootBind = rootfsBind(file);
        // Recognizes the rootfs bind both as the canonical "path:path" pair and as the {ROOTFS}
        // placeholder pair.
        Set rootBinds = ArrayOps.setOf(new String[]{rootBind, "{ROOTFS}:{ROOTFS}"});
        // An existing direct config or alias in root/ forces the rootfs bind back in even when z
        // is false.
        boolean keepRootBind = hasDirectConfig(file) || hasPathAlias(file, new File(file, "root"));
        ArrayList arrayList = new ArrayList();
        int i = 0;
        while (i < indexOf) {
            String str = (String) list.get(i);
            // In the two-token form (one of the two bind option spellings followed by its value),
            // a rootfs value drops both tokens. The value must still lie before env.
            if (Objects2.areEqual(str, "") || Objects2.areEqual(str, "--bind")) {
                int i2 = i + 1;
                if (i2 < indexOf && rootBinds.contains(list.get(i2))) {
                    i += 2;
                    continue;
                }
            }
            // The single-token --bind=value form is dropped when its value is a rootfs bind; every
            // other option is kept in order.
            if (!StringUtils.startsWith(str, "--bind=", false) || !rootBinds.contains(StringUtils.substringAfter(str, '='))) {
                arrayList.add(str);
            }
            i++;
        }
        // Re-adds exactly one rootfs bind at the end of the options, so duplicates from the input
        // never survive.
        if (z || keepRootBind) {
            arrayList.addAll(CollectionUtils.listOf(new String[]{"", rootBind}));
        }
        // Env and everything after it are appended unchanged.
        arrayList.addAll(CollectionUtils.drop(list, indexOf));
        return arrayList;
    }

    /** Writes the file atomically unless it already holds exactly this content. */
    public static void writeIfChanged(File file, String str, boolean z) throws IOException {
        byte[] bytes = str.getBytes(Charsets.UTF_8);
        if (Files.isRegularFile(file.toPath(), LinkOption.NOFOLLOW_LINKS) && Arrays.equals(kotlin.io.FilesKt.readBytes(file), bytes)) {
            if (z && !file.setExecutable(true, true)) {
                Preconditions2.checkFailed("Check failed.");
            }
            return;
        }
        // The temporary file goes in the target's own directory, so the atomic move below stays
        // within one filesystem.
        File createTempFile = File.createTempFile(".direct-", ".tmp", file.getParentFile());
        try {
            FileIo.writeBytes(createTempFile, bytes);
            // Clears read and write for everyone, then grants them to the owner alone, leaving
            // owner-only access before the content becomes visible.
            createTempFile.setReadable(false, false);
            createTempFile.setWritable(false, false);
            if (!createTempFile.setReadable(true, true) || !createTempFile.setWritable(true, true)) {
                throw new IllegalStateException("Check failed.");
            }
            if (z && !createTempFile.setExecutable(true, true)) {
                throw new IllegalStateException("Check failed.");
            }
            // Replaces the target in one step, so readers see either the old or the new content,
            // never a partial file.
            Files.move(createTempFile.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.ATOMIC_MOVE);
        } finally {
            // After a successful move the temporary path no longer exists and this is a no-op;
            // after a failure it removes the leftover.
            createTempFile.delete();
        }
    }

    /**
     * POSIX single quoting: each embedded ' becomes '\'' (close, escaped quote, reopen), so it's
     * becomes 'it'\''s'. NUL, LF and CR cannot be represented on one script line and are rejected
     * through invalidArgument.
     */
    public static String quote(String str) {
        str.getClass();
        if (!StringUtils.contains(str, '\0') && !StringUtils.contains(str, '\n') && !StringUtils.contains(str, '\r')) {
            return "'" + StringUtils.replace(str, "'", "'\\''") + "'";
        }
        Logger3.invalidArgument("direct engine: invalid shell argument");
        return null;
    }

    /**
     * Builds the "host:guest" bind for the rootfs, with both sides set to the canonical path; for
     * /data/r that is "/data/r:/data/r". A ':' would split the pair ambiguously, and a newline or
     * NUL would break the generated scripts, so those are rejected.
     */
    public static String rootfsBind(File file) throws IOException {
        file.getClass();
        String canonicalPath = file.getCanonicalPath();
        canonicalPath.getClass();
        if (StringUtils.contains(canonicalPath, ':') || StringUtils.contains(canonicalPath, '\n') || StringUtils.contains(canonicalPath, '\0')) {
            Logger3.invalidArgument("direct engine: invalid rootfs path");
            return null;
        }
        return canonicalPath + ':' + canonicalPath;
    }

    /**
     * Checks run in order: unsupported ABI, then missing direct scripts (runtimeUpdateRequired),
     * then a non-executable loader or node (runtimeIncomplete). null means ready. The ABI check
     * must come first because loaderPath throws for other ABIs.
     */
    public static String runtimeProblem(File file, String str) {
        file.getClass();
        if (!ArrayOps.setOf(new String[]{"", ""}).contains(str)) {
            return "unsupportedAbi";
        }
        if (new File(file, "opt/dsh-go/direct/preload.mjs").isFile() && new File(file, "opt/dsh-go/direct/dns.mjs").isFile() && new File(file, "opt/dsh-go/direct/modules.mjs").isFile() && new File(file, "opt/dsh-go/direct/native-addons.json").isFile()) {
            return (new File(file, loaderPath(str)).canExecute() && new File(file, "opt/node/bin/node").canExecute()) ? null : "runtimeIncomplete";
        }
        return "runtimeUpdateRequired";
    }

    public static LaunchSpec buildLaunch(File file, String str, ArrayList arrayList, Map map) throws IOException {
        file.getClass();
        // runtimeProblem runs a second time only to build the message.
        if (runtimeProblem(file, str) != null) {
            Logger3.illegalState("direct engine: " + runtimeProblem(file, str));
            return null;
        }
        if (checkIncompatibleFiles(file) != null) {
            Preconditions2.checkFailed("direct engine: proot hard-link backing files require compatible launch");
            return null;
        }
        File canonicalFile = file.getCanonicalFile();
        String path = canonicalFile.getPath();
        int indexOf = arrayList.indexOf("/usr/bin/env");
        // Env must sit after at least one proot argument and be followed by one fixed token; the
        // assignments start after that token.
        if (indexOf <= 0 || !Objects2.areEqual(CollectionUtils.getOrNull(indexOf + 1, arrayList), "")) {
            Logger3.invalidArgument("direct engine: missing guest environment");
            return null;
        }

        // Leading NAME=value arguments of the env call become the guest environment.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        int i6 = indexOf + 2;
        // Every following argument that contains '=' is an assignment; the first one without '='
        // ends the list.
        while (i6 < arrayList.size() && StringUtils.contains((CharSequence) arrayList.get(i6), '=')) {
            int i7 = i6 + 1;
            // Splits into at most two parts, so a value may itself contain '=' and keeps it.
            List parts = StringUtils.split((CharSequence) arrayList.get(i6), new char[]{}, 2, 2);
            Pattern namePattern = Pattern.compile("");
            CharSequence charSequence = (CharSequence) parts.get(0);
            // The name must fully match the name pattern, or the launch is refused.
            if (!namePattern.matcher(charSequence).matches()) {
                Logger3.invalidArgument("direct engine: invalid environment name");
                return null;
            }
            // A repeated name overwrites the earlier value but keeps its first position in this
            // LinkedHashMap.
            linkedHashMap.put(parts.get(0), parts.get(1));
            i6 = i7;
        }
        // After the assignments, exactly three arguments must remain: /bin/sh, one fixed token and
        // the command string.
        if (!CollectionUtils.take(CollectionUtils.drop(arrayList, i6), 2).equals(CollectionUtils.listOf(new String[]{"/bin/sh", ""}))
                || arrayList.size() != i6 + 3) {
            Logger3.invalidArgument("direct engine: unsupported guest command");
            return null;
        }
        String command = (String) CollectionUtils.last(arrayList);
        // The command must start with the fixed pid-file prefix that execs /usr/local/bin/dsh;
        // only the remainder after it is parsed.
        if (!StringUtils.startsWith(command, "echo $$ > /tmp/dsh-web.pid; exec /usr/local/bin/dsh ", false)) {
            Logger3.invalidArgument("direct engine: unsupported launch template");
            return null;
        }
        String dshCommand = StringUtils.removePrefix(command, "echo $$ > /tmp/dsh-web.pid; exec /usr/local/bin/dsh ");
        Pattern syntaxPattern = Pattern.compile("");
        if (!syntaxPattern.matcher(dshCommand).matches()) {
            Logger3.invalidArgument("direct engine: unsupported launch syntax");
            return null;
        }
        // Trims the remainder and splits it on runs of spaces: "web --host H --port 8080" gives
        // [web, --host, H, --port, 8080].
        String trimmed = StringUtils.trim(dshCommand).toString();
        Pattern spaces = Pattern.compile(" +");
        StringUtils.checkLimit(0);
        Matcher matcher = spaces.matcher(trimmed);
        List an;
        if (!matcher.find()) {
            an = CollectionUtils.listOfSingle(trimmed.toString());
        } else {
            ArrayList words = new ArrayList(10);
            int start = 0;
            do {
                words.add(trimmed.subSequence(start, matcher.start()).toString());
                start = matcher.end();
            } while (matcher.find());
            words.add(trimmed.subSequence(start, trimmed.length()).toString());
            an = words;
        }
        if (!Objects2.areEqual(CollectionUtils.first(an), "web")) {
            Logger3.invalidArgument("direct engine: only the web profile can run directly");
            return null;
        }
        boolean hasPort = false;
        boolean hasHost = false;
        int index = 1;
        // Each flag consumes itself plus its value. --patch may repeat, while --host and --port
        // are each accepted once. Unknown flags fall out of the switch to the error at its end.
        while (index < an.size()) {
            switch ((String) an.get(index)) {
                case "--patch": {
                    int valueIndex = index + 1;
                    // A patch value must be an absolute guest path, because it is later prefixed
                    // with the rootfs.
                    if (valueIndex < an.size() && StringUtils.startsWith((CharSequence) an.get(valueIndex), '/')) {
                        index += 2;
                        continue;
                    }
                    Logger3.invalidArgument("direct engine: invalid patch argument");
                    return null;
                }
                case "--no-open":
                    index++;
                    continue;
                case "--host":
                    if (!hasHost && Objects2.areEqual(CollectionUtils.getOrNull(index + 1, an), "")) {
                        index += 2;
                        hasHost = true;
                        continue;
                    }
                    Logger3.invalidArgument("direct engine: loopback host required");
                    return null;
                case "--port":
                    if (!hasPort) {
                        kotlin.ranges.IntRange range2 = new kotlin.ranges.IntRange(1, 65535);
                        String value = (String) CollectionUtils.getOrNull(index + 1, an);
                        // toIntOrNull returns null for text such as "80x", which then falls
                        // through to the invalid-port error, as do 0 and anything above 65535.
                        Integer num = value != null ? kotlin.text.StringsKt.toIntOrNull(value) : null;
                        if (num != null) {
                            int intValue = num;
                            if (1 <= intValue && intValue <= range2.getLast()) {
                                index += 2;
                                hasPort = true;
                                continue;
                            }
                        }
                    }
                    Logger3.invalidArgument("direct engine: invalid port");
                    return null;
                default:
                    break;
            }
            Logger3.invalidArgument("direct engine: unsupported web flag " + an.get(index));
            return null;
        }
        if (!hasPort || !hasHost) {
            Logger3.invalidArgument("direct engine: host and port required");
            return null;
        }

        // Patch paths are guest paths; prefix them with the rootfs.
        ArrayList dshArgs = new ArrayList(an);
        int lastIndex = dshArgs.size() - 1;
        for (int k = 1; k < lastIndex; k++) {
            if (Objects2.areEqual(dshArgs.get(k), "--patch")) {
                int valueIndex = k + 1;
                // With rootfs /data/r, "--patch /p.diff" becomes "--patch /data/r/p.diff"; the
                // validation above guarantees a value follows each --patch.
                dshArgs.set(valueIndex, path + dshArgs.get(valueIndex));
            }
        }
        String loader = new File(canonicalFile, loaderPath(str)).getPath();
        loaderPath(str);
        String multiarch;
        if (str.equals("")) {
            multiarch = "";
        } else {
            multiarch = "aarch64-linux-gnu";
        }
        String arch;
        if (str.equals("")) {
            arch = "";
        } else {
            arch = "";
        }
        // Library search path built from six rootfs-relative entries, each transformed by
        // FileStreamFunction over the canonical root, joined with ':'.
        String libraryPath = CollectionUtils.joinToString(CollectionUtils.listOf(new String[]{"".concat(multiarch), "lib/".concat(multiarch),
                "", "lib",
                "opt/dsh/node_modules/@img/sharp-libvips-linux-" + arch + "/lib",
                "opt/dsh/node_modules/sherpa-onnx-linux-".concat(arch)}), ":", null, null,
                new FileStreamFunction(canonicalFile, 0), 30);
        String nodePath = new File(canonicalFile, "opt/node/bin/node").getPath();
        String preloadPath = new File(canonicalFile, "opt/dsh-go/direct/preload.mjs").getPath();
        File directDir = new File(canonicalFile, "opt/dsh-app/direct");
        // Parents come before children because mkdir creates one level only. A symlink at any
        // level is refused, so generated files cannot land outside the rootfs through a link.
        for (String dir : (List<String>) CollectionUtils.listOf(new String[]{"opt", "opt/dsh-app",
                "opt/dsh-app/direct", "opt/dsh-app/direct/bin"})) {
            File dirFile = new File(canonicalFile, dir);
            if (Files.isSymbolicLink(dirFile.toPath())) {
                Logger3.invalidArgument("direct engine: generated directory is a symlink");
                return null;
            }
            if (!dirFile.isDirectory() && !dirFile.mkdir()) {
                Logger3.illegalState("direct engine: cannot create " + dir);
                return null;
            }
        }
        String binPath = new File(directDir, "bin").getPath();
        // Falls back to a standard PATH when the guest environment supplies none.
        String guestPath = (String) linkedHashMap.get("PATH");
        if (guestPath == null) {
            guestPath = "/usr/local/bin:/usr/bin:/bin";
        }
        ArrayList prootArgs = new ArrayList();
        for (Object arg : CollectionUtils.take(arrayList, indexOf)) {
            if (!StringUtils.startsWith((String) arg, "", false)) {
                prootArgs.add(arg);
            }
        }
        ArrayList launcher = new ArrayList(prootArgs);
        // Ensures the launcher carries the rootfs bind exactly once, appending it if the kept
        // options lack it.
        String rootBind = rootfsBind(canonicalFile);
        if (!launcher.contains(rootBind)) {
            launcher.addAll(CollectionUtils.listOf(new String[]{"", rootBind}));
        }

        // Collect the bind mounts other than the rootfs itself, keyed by guest path.
        LinkedHashMap mounts = new LinkedHashMap();
        int j = 0;
        // Scans the launcher for binds in both the two-token form, which advances by two, and the
        // --bind= form. Other arguments are skipped.
        while (j < launcher.size()) {
            int next = j + 1;
            String arg = (String) launcher.get(j);
            String bind;
            if (!Objects2.areEqual(arg, "") && !Objects2.areEqual(arg, "--bind")) {
                if (!StringUtils.startsWith(arg, "--bind=", false)) {
                    j = next;
                    continue;
                }
                bind = StringUtils.substringAfter(arg, '=');
                j = next;
            } else {
                j += 2;
                bind = (String) CollectionUtils.getOrNull(next, launcher);
                if (bind == null) {
                    Preconditions2.checkFailed("direct engine: missing bind value");
                    return null;
                }
            }
            // A bind must split into one or two absolute parts; a single part means the guest path
            // equals the host path.
            List bindParts = StringUtils.split(bind, new char[]{}, 0, 6);
            int size = bindParts.size();
            if (1 > size || size >= 3) {
                Logger3.invalidArgument("direct engine: unsupported bind");
                return null;
            }
            for (String part : (List<String>) bindParts) {
                if (!new File(part).isAbsolute()) {
                    Logger3.invalidArgument("direct engine: unsupported bind");
                    return null;
                }
            }
            // Trailing slashes are trimmed, and an empty result becomes "/": host "/sdcard/" with
            // guest "/mnt/sd/" becomes /sdcard and /mnt/sd.
            String host = StringUtils.trimEnd((String) bindParts.get(0), '/');
            if (host.length() == 0) {
                host = "/";
            }
            String guest = StringUtils.trimEnd((String) (1 < bindParts.size() ? bindParts.get(1)
                    : (String) bindParts.get(0)), '/');
            if (guest.length() == 0) {
                guest = "/";
            }
            // Only the rootfs self-bind is skipped. Any other bind onto guest "/" is rejected, and
            // a later bind to the same guest path replaces an earlier one.
            if (!host.equals(path) || !guest.equals(path)) {
                if (guest.equals("/")) {
                    Logger3.invalidArgument("direct engine: root-overriding bind is unsupported");
                    return null;
                }
                mounts.put(guest, new UloadData(host, guest));
            }
        }
        Collection values = mounts.values();
        // This order is what mapGuestPath searches, so it decides which mount wins when guest
        // paths nest.
        List sortedMounts = CollectionUtils.sortedWith(values, new SharedComparators(4));

        StringBuilder builder = new StringBuilder();
        builder.append(new StringBuilder("#!").append("/system/bin/sh").append("\nset -e\n").toString());
        // Clears the direct-mode variables and LD_PRELOAD so commands started through the guest
        // wrapper do not inherit the host-side direct setup.
        builder.append("unset DSH_GO_DIRECT_MAIN DSH_GO_DIRECT_ROOTFS LD_PRELOAD\n");
        builder.append("export DSH_GO_RUNTIME_ROOT=" + quote(path) + "\n");
        builder.append("guest_path=" + quote(guestPath) + "\n");
        // The ${VAR+x} test fires whenever DSH_GO_GUEST_PATH is set, even to an empty value,
        // letting the caller override the baked-in guest PATH.
        builder.append("if [ \"${DSH_GO_GUEST_PATH+x}\" = x ]; then guest_path=\"$DSH_GO_GUEST_PATH\"; fi\n");
        // Only these four proot settings from the supplied environment are baked into the script,
        // and only when present.
        for (String key : (List<String>) CollectionUtils.listOf(new String[]{"LD_LIBRARY_PATH",
                "PROOT_LOADER", "PROOT_TMP_DIR", "PROOT_L2S_DIR"})) {
            String value = (String) map.get(key);
            if (value != null) {
                builder.append("export " + key + "=" + quote(value) + "\n");
            }
        }
        // Execs the quoted proot launcher in the current physical directory. Env strips the
        // host-only variables, then sets PATH, SHELL and TMPDIR before running the forwarded
        // arguments.
        String guestScript = builder.append("exec ")
                .append(CollectionUtils.joinToString(launcher, " ", null, null,
                        new FunctionReferenceAdapter(1, instance, DirectEngine.class, "quote",
                                "quote(Ljava/lang/String;)Ljava/lang/String;", 0, 2), 30))
                .append(" --cwd=\"$(pwd -P)\" /usr/bin/env -u LD_LIBRARY_PATH -u LD_PRELOAD -u PROOT_LOADER -u PROOT_TMP_DIR -u PROOT_L2S_DIR -u DSH_GO_GUEST_PATH \"PATH=$guest_path\" 'SHELL=/bin/bash' 'TMPDIR=/tmp' \"$@\"\n")
                .toString();
        writeIfChanged(new File(binPath, "guest"), guestScript, true);
        // Each wrapper re-enters the guest through bin/guest and runs the same-named program under
        // /bin inside it.
        for (String name : (List<String>) CollectionUtils.listOf(new String[]{"", "bash"})) {
            File wrapper = new File(binPath, name);
            String guestLauncher = quote(binPath + "/guest");
            String target = quote("/bin/" + name);
            writeIfChanged(wrapper, new StringBuilder("#!").append("/system/bin/sh").append("\nexec ")
                    .append(guestLauncher).append(" ").append(target).append("").toString(), true);
        }
        String homeQuoted = quote(path.concat("/root"));
        String tmpQuoted = quote(path.concat("/tmp"));
        String runtimeRootQuoted = quote(path);
        String rootfsQuoted = quote(path);
        String loaderQuoted = quote(loader);
        String libraryPathQuoted = quote(libraryPath);
        String nodeQuoted = quote(nodePath);
        String importQuoted = quote("--import=" + preloadPath);
        // HOME and TMPDIR fall back to rootfs paths only when unset or empty (the :- form). Node
        // then runs through the rootfs loader with its library path and the preload import.
        String nodeScript = new StringBuilder("#!").append("/system/bin/sh")
                .append("\nunset DSH_GO_DIRECT_MAIN\nif [ -z \"${HOME:-}\" ]; then export HOME=")
                .append(homeQuoted).append("; fi\nif [ -z \"${TMPDIR:-}\" ]; then export TMPDIR=")
                .append(tmpQuoted).append("; fi\nexport DSH_GO_RUNTIME_ROOT=").append(runtimeRootQuoted)
                .append(" DSH_GO_DIRECT_ROOTFS=")
                .append(rootfsQuoted).append("\nexec ").append(loaderQuoted).append(" --library-path ")
                .append(libraryPathQuoted).append(" ").append(nodeQuoted).append(" ")
                .append(importQuoted).append("").toString();
        writeIfChanged(new File(binPath, "node"), nodeScript, true);
        // These wrappers run pnpm scripts from the rootfs through the node wrapper, forcing
        // package import by copy.
        for (String name : (List<String>) CollectionUtils.listOf(new String[]{"", ""})) {
            File wrapper = new File(binPath, name);
            String nodeLauncher = quote(binPath + "/node");
            String script = quote(path + "/usr/local/lib/node_modules/pnpm/bin/" + name + "");
            writeIfChanged(wrapper, new StringBuilder("#!").append("/system/bin/sh")
                    .append("\nexport pnpm_config_package_import_method=copy npm_config_package_import_method=copy\nexec ")
                    .append(nodeLauncher).append(" ").append(script).append("").toString(), true);
        }
        String ripgrepArch = str.equals("") ? "" : "";
        File rootDir = canonicalFile;
        File ripgrep = new File(rootDir,
                "opt/dsh/node_modules/@vscode/ripgrep-linux-" + ripgrepArch + "/bin/rg");
        // The packaged ripgrep must be a regular file; it is inspected below and its path is
        // recorded in config.json.
        if (!ripgrep.isFile()) {
            Logger3.invalidArgument("direct engine: packaged ripgrep missing");
            return null;
        }

        // Inspect the ELF header: the binary is dynamic if it has a PT_INTERP program header.
        RandomAccessFile elf = new RandomAccessFile(ripgrep, "");
        boolean dynamic;
        try {
            // ELF64 header is 64 bytes; readFully throws EOFException on a shorter file.
            byte[] header = new byte[64];
            elf.readFully(header);
            kotlin.ranges.IntRange magicRange = new kotlin.ranges.IntRange(0, 3);
            byte[] magic;
            if (magicRange.isEmpty()) {
                magic = new byte[0];
            } else {
                int end = magicRange.getLast() + 1;
                Preconditions.checkRange(0, end, 64);
                magic = Arrays.copyOfRange(header, 0, end);
            }
            // The first four bytes must equal the expected magic, with class 2 (64-bit) and data
            // encoding 1 (little-endian).
            if (!Arrays.equals(magic, new byte[]{})
                    || header[4] != 2 || header[5] != 1) {
                throw new IllegalArgumentException("direct engine: unsupported ELF");
            }
            // Standard ELF64 header fields: program header offset at byte 32, entry size at 54 and
            // entry count at 56.
            long headerOffset = readLittleEndian(32, 8, header);
            int headerSize = (int) readLittleEndian(54, 2, header);
            int headerCount = (int) readLittleEndian(56, 2, header);
            // Bounds the header reads: the table must start after the ELF header, entries must be
            // 56 to 256 bytes, and there must be 1 to 1024 of them.
            if (headerOffset < 64L || 56 > headerSize || headerSize >= 257 || 1 > headerCount || headerCount >= 1025) {
                throw new IllegalArgumentException("direct engine: invalid ELF program headers");
            }
            elf.seek(headerOffset);
            dynamic = false;
            for (int k = 0; k < headerCount; k++) {
                // Reads whole entries of the declared size, so the stride stays correct even for
                // entries larger than 56 bytes.
                byte[] entry = new byte[headerSize];
                elf.readFully(entry);
                // p_type 3 is PT_INTERP; its presence means ripgrep needs a dynamic loader, and
                // the scan stops at the first one.
                if (readLittleEndian(0, 4, entry) == 3L) {
                    dynamic = true;
                    break;
                }
            }
        } catch (Throwable e) {
            kotlin.io.CloseableKt.closeFinally(elf, e);
            throw e;
        }
        elf.close();

        Set entries = MapUtils.mapOf(new ObjectPair("rootfs", path), new ObjectPair("bin", binPath),
                new ObjectPair("loader", loader), new ObjectPair("libraryPath", libraryPath),
                new ObjectPair("node", nodePath),
                new ObjectPair("hostShell", "/system/bin/sh")).entrySet();
        // Fixed configuration keys and the sorted mounts are rendered through JsonFormatters and
        // embedded in a schema-2 object with the ripgrep path and its dynamic flag.
        String configEntries = CollectionUtils.joinToString(entries, ",", null, null, new JsonFormatters(0), 30);
        String mountEntries = CollectionUtils.joinToString(sortedMounts, ",", null, null, new JsonFormatters(1), 30);
        String ripgrepPath = jsonQuote(ripgrep.getPath());
        String config = new StringBuilder("{\"schema\":2,").append(configEntries).append(",\"mounts\":[")
                .append(mountEntries).append("],\"ripgrep\":{\"path\":").append(ripgrepPath).append(",\"dynamic\":")
                .append(dynamic).append("}}\n").toString();
        writeIfChanged(new File(directDir, "config.json"), config, false);
        // Runs after config.json is written, so hasDirectConfig now holds and the alias marker is
        // written into root/ when it is a real directory.
        writePathAlias(rootDir, new File(rootDir, "root"), null);

        LinkedHashMap environment = new LinkedHashMap(map);
        Iterator iterator = environment.keySet().iterator();
        // Drops the host's proot and loader variables so they do not reach the directly run node
        // process; the guest assignments then override what remains.
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            if (StringUtils.startsWith(key, "PROOT_", false) || key.equals("LD_LIBRARY_PATH")
                    || key.equals("LD_PRELOAD")) {
                iterator.remove();
            }
        }
        environment.putAll(linkedHashMap);
        for (String key : (List<String>) CollectionUtils.listOf(new String[]{"HOME", "",
                "DSH_AGENTS_HOME", "TMPDIR", "NODE_EXTRA_CA_CERTS", "SSL_CERT_FILE"})) {
            String value = (String) environment.get(key);
            if (value != null) {
                // Path-valued variables given as guest paths are translated to host paths through
                // the rootfs and mounts.
                environment.put(key, mapGuestPath(path, value, sortedMounts));
            }
        }
        String certDir = (String) environment.get("SSL_CERT_DIR");
        if (certDir != null) {
            // SSL_CERT_DIR is a list, so each entry is transformed separately by GuestPathMapper
            // and the results rejoined with ':'.
            environment.put("SSL_CERT_DIR",
                    CollectionUtils.joinToString(StringUtils.split(certDir, new char[]{}, 0, 6), ":", null, null,
                            new GuestPathMapper(path, 0, sortedMounts), 30));
        }
        String home = (String) environment.get("HOME");
        environment.put("HOME", home == null ? path.concat("/root") : home);
        String configuredValue = (String) environment.get("");
        environment.put("", configuredValue == null ? path.concat("") : configuredValue);
        String tmpDir = (String) environment.get("TMPDIR");
        environment.put("TMPDIR", tmpDir == null ? path.concat("/tmp") : tmpDir);
        environment.put("SHELL", binPath + "/bash");
        // The generated bin directory comes first, so its bash and node wrappers shadow the guest
        // entries that follow.
        environment.put("PATH",
                binPath + ":" + CollectionUtils.joinToString(StringUtils.split(guestPath, new char[]{}, 0, 6), ":", null,
                        null, new GuestPathMapper(path, 1, sortedMounts), 30));
        environment.put("", path.concat("/usr/share/zoneinfo"));
        environment.put("DSH_GO_RUNTIME_ROOT", path);
        environment.put("DSH_GO_DIRECT_ROOTFS", path);
        // Marks only this main process: both generated scripts unset DSH_GO_DIRECT_MAIN, so
        // nothing they start inherits it.
        environment.put("DSH_GO_DIRECT_MAIN", "1");
        String[] nodeCommand = new String[6];
        nodeCommand[0] = loader;
        nodeCommand[1] = "--library-path";
        nodeCommand[2] = libraryPath;
        nodeCommand[3] = nodePath;
        nodeCommand[4] = "--import=" + preloadPath;
        nodeCommand[5] = path.concat("/opt/dsh/node_modules/@deepseek-ai/dsh/lib/bin.js");
        // The command is: loader, --library-path, the library path, node, the preload import, the
        // rootfs bin.js, then the validated web arguments with rewritten patch paths.
        ArrayList fullCommand = CollectionUtils.concat(CollectionUtils.listOf(nodeCommand), dshArgs);
        // Working directory is the rootfs root/ directory, the same default used for HOME.
        return new LaunchSpec(fullCommand, environment, new File(rootDir, "root"));
    }
}
