package unnamed;

/**
 * A pending request's parts, set by whoever starts it. For a screenshot (ScreenshotCapture):
 * owner is the application context, sink the accessibility service, cache the callback, entries
 * the RequestState and buffer the timeout runnable. For a surface hand-off, dispatcher is the
 * executor its results run on. For the runtime's managed skill installs (DshRuntime.restartHooks):
 * owner runs work on the runtime executor, sink on the main thread, cache is the lock, entries the
 * running SkillInstallTask and buffer the one waiting.
 */
public final class Extractor2 {
    public Object owner;
    public Object sink;
    public Object cache;
    public Object entries;
    public Object buffer;
    public Object dispatcher;
    /** For a runtime asset (RuntimeInstaller): where its tar unpacks, its progress and the target's canonical path. */
    public java.io.File targetDir;
    public ProgressCollector progress;
    public String canonicalRoot;

    /** Answers a managed skill install on the main thread with its outcome. */
    public final void complete(Object task, SkillInstallResult result) {
        SkillInstallTask install = (SkillInstallTask) task;
        ((kotlin.jvm.functions.Function1) sink).invoke(new BridgeActionTask(install.control, result, install.respond, 12));
    }

    /**
     * Cancels the installs of owner (only the one with requestId when given): the waiting one is
     * dropped and answered "cancelled", the running one stops at its next step.
     */
    public final void cancelMatching(Object owner, String requestId) {
        SkillInstallTask dropped = null;
        synchronized (cache) {
            for (Object item : new Object[]{entries, buffer}) {
                SkillInstallTask install = (SkillInstallTask) item;
                if (install != null && install.owner == owner
                        && (requestId == null || install.spec.requestId.equals(requestId))) {
                    install.control.cancelled = true;
                    if (item == buffer) {
                        buffer = null;
                        dropped = install;
                    }
                }
            }
        }
        if (dropped != null) {
            complete(dropped, new SkillInstallResult(null, "cancelled", 1));
        }
    }

    /**
     * Unpacks a runtime asset streamed whole: .xz and .gz are decompressed by name, anything else
     * is read as a plain tar. Packed bytes read are counted to progress.
     */
    public final void extractCompressed(java.io.InputStream in, String name) throws java.io.IOException {
        java.io.InputStream packed = new java.io.BufferedInputStream(progress.counting(in), 1 << 16);
        if (name.endsWith(".xz")) {
            extractTar(new org.tukaani.xz.XZInputStream(packed));
        } else if (name.endsWith(".gz") || name.endsWith(".tgz")) {
            extractTar(new java.util.zip.GZIPInputStream(packed, 1 << 16));
        } else {
            extractTar(packed);
        }
    }

    /**
     * Unpacks a tar stream (ustar, with GNU long names and pax path headers) into targetDir:
     * directories, regular files with their permission bits, symbolic and hard links. An entry
     * that would land outside targetDir fails the extraction; device and fifo entries are skipped.
     * Directory permissions are set last, so a read-only directory still gets its files.
     */
    public final void extractTar(java.io.InputStream in) throws java.io.IOException {
        java.util.List<Object[]> directories = (java.util.List<Object[]>) entries;
        byte[] copyBuffer = (byte[]) buffer;
        try (java.io.InputStream input = in) {
            byte[] header = new byte[512];
            String longName = null;
            String longLink = null;
            while (readBlock(input, header)) {
                if (isZeroBlock(header)) {
                    break;
                }
                long size = tarNumber(header, 124, 12);
                char type = (char) header[156];
                if (type == 'L' || type == 'K' || type == 'x' || type == 'g') {
                    byte[] data = readData(input, size);
                    String text = new String(data, java.nio.charset.StandardCharsets.UTF_8);
                    if (type == 'L') {
                        longName = cutAtNul(text);
                    } else if (type == 'K') {
                        longLink = cutAtNul(text);
                    } else if (type == 'x') {
                        java.util.Map<String, String> pax = paxRecords(text);
                        if (pax.containsKey("path")) {
                            longName = pax.get("path");
                        }
                        if (pax.containsKey("linkpath")) {
                            longLink = pax.get("linkpath");
                        }
                    }
                    continue;
                }
                String name = longName != null ? longName : entryName(header);
                String link = longLink != null ? longLink : tarString(header, 157, 100);
                longName = null;
                longLink = null;
                int mode = (int) tarNumber(header, 100, 8);
                java.io.File target = resolveEntry(name);
                java.nio.file.Path path = target != null ? target.toPath() : null;
                if (type == '5') {
                    if (target != null) {
                        if (java.nio.file.Files.isSymbolicLink(path)) {
                            java.nio.file.Files.delete(path);
                        }
                        if (!target.isDirectory() && !target.mkdirs()) {
                            throw new java.io.IOException("could not create " + name);
                        }
                        directories.add(new Object[]{target, Integer.valueOf(mode)});
                    }
                    skipData(input, size);
                } else if (type == '2') {
                    if (target != null) {
                        FileIo.deleteRecursively(target);
                        java.nio.file.Files.createSymbolicLink(path, java.nio.file.Paths.get(link));
                    }
                    skipData(input, size);
                } else if (type == '1') {
                    java.io.File source = resolveEntry(link);
                    if (target != null && source != null) {
                        FileIo.deleteRecursively(target);
                        try {
                            java.nio.file.Files.createLink(path, source.toPath());
                        } catch (java.io.IOException | UnsupportedOperationException e) {
                            // Where hard links are not allowed the file is copied.
                            java.nio.file.Files.copy(source.toPath(), path, java.nio.file.LinkOption.NOFOLLOW_LINKS);
                        }
                    }
                    skipData(input, size);
                } else if (type == '0' || type == '\0' || type == '7') {
                    if (target == null) {
                        skipData(input, size);
                        continue;
                    }
                    FileIo.deleteRecursively(target);
                    try (java.io.OutputStream out = new java.io.FileOutputStream(target)) {
                        long left = size;
                        while (left > 0) {
                            int n = input.read(copyBuffer, 0, (int) Math.min(copyBuffer.length, left));
                            if (n < 0) {
                                throw new java.io.EOFException("tar entry cut short: " + name);
                            }
                            out.write(copyBuffer, 0, n);
                            left -= n;
                        }
                    }
                    skipFully(input, padding(size));
                    setMode(path, mode);
                } else {
                    skipData(input, size);
                }
            }
        }
        for (int i = directories.size() - 1; i >= 0; i--) {
            Object[] directory = directories.get(i);
            setMode(((java.io.File) directory[0]).toPath(), ((Integer) directory[1]).intValue());
        }
        directories.clear();
    }

    /** The entry's file under targetDir; null for the archive's root itself. Leaving targetDir throws. */
    private java.io.File resolveEntry(String name) throws java.io.IOException {
        String relative = name;
        while (relative.startsWith("/") || relative.startsWith("./")) {
            relative = relative.startsWith("/") ? relative.substring(1) : relative.substring(2);
        }
        while (relative.endsWith("/")) {
            relative = relative.substring(0, relative.length() - 1);
        }
        if (relative.isEmpty() || relative.equals(".")) {
            return null;
        }
        for (String part : relative.split("/")) {
            if (part.equals("..")) {
                throw new java.io.IOException("tar entry outside the target: " + name);
            }
        }
        java.io.File file = new java.io.File(targetDir, relative);
        java.io.File parent = file.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new java.io.IOException("could not create " + parent);
        }
        String parentPath = parent.getCanonicalPath();
        if (!parentPath.equals(canonicalRoot) && !parentPath.startsWith(canonicalRoot + java.io.File.separator)) {
            throw new java.io.IOException("tar entry outside the target: " + name);
        }
        return file;
    }

    private static void setMode(java.nio.file.Path path, int mode) {
        java.util.Set<java.nio.file.attribute.PosixFilePermission> permissions = java.util.EnumSet.noneOf(java.nio.file.attribute.PosixFilePermission.class);
        java.nio.file.attribute.PosixFilePermission[] order = {
                java.nio.file.attribute.PosixFilePermission.OWNER_READ, java.nio.file.attribute.PosixFilePermission.OWNER_WRITE, java.nio.file.attribute.PosixFilePermission.OWNER_EXECUTE,
                java.nio.file.attribute.PosixFilePermission.GROUP_READ, java.nio.file.attribute.PosixFilePermission.GROUP_WRITE, java.nio.file.attribute.PosixFilePermission.GROUP_EXECUTE,
                java.nio.file.attribute.PosixFilePermission.OTHERS_READ, java.nio.file.attribute.PosixFilePermission.OTHERS_WRITE, java.nio.file.attribute.PosixFilePermission.OTHERS_EXECUTE};
        for (int bit = 0; bit < 9; bit++) {
            if ((mode & (0400 >> bit)) != 0) {
                permissions.add(order[bit]);
            }
        }
        // The owner keeps read and write, so the app can update and delete what it unpacked.
        permissions.add(java.nio.file.attribute.PosixFilePermission.OWNER_READ);
        permissions.add(java.nio.file.attribute.PosixFilePermission.OWNER_WRITE);
        try {
            java.nio.file.Files.setPosixFilePermissions(path, permissions);
        } catch (java.io.IOException | UnsupportedOperationException ignored) {
            // A file system without POSIX permissions keeps its defaults.
        }
    }

    private static boolean readBlock(java.io.InputStream in, byte[] block) throws java.io.IOException {
        int read = 0;
        while (read < block.length) {
            int n = in.read(block, read, block.length - read);
            if (n < 0) {
                if (read == 0) {
                    return false;
                }
                throw new java.io.EOFException("tar header cut short");
            }
            read += n;
        }
        return true;
    }

    private static boolean isZeroBlock(byte[] block) {
        for (byte b : block) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }

    private static byte[] readData(java.io.InputStream in, long size) throws java.io.IOException {
        if (size < 0 || size > (1 << 24)) {
            throw new java.io.IOException("tar extension header too large");
        }
        byte[] data = new byte[(int) size];
        int read = 0;
        while (read < data.length) {
            int n = in.read(data, read, data.length - read);
            if (n < 0) {
                throw new java.io.EOFException("tar entry cut short");
            }
            read += n;
        }
        skipFully(in, padding(size));
        return data;
    }

    private static void skipData(java.io.InputStream in, long size) throws java.io.IOException {
        skipFully(in, size + padding(size));
    }

    private static long padding(long size) {
        return (512 - (size % 512)) % 512;
    }

    private static void skipFully(java.io.InputStream in, long count) throws java.io.IOException {
        long left = count;
        while (left > 0) {
            long n = in.skip(left);
            if (n <= 0) {
                if (in.read() < 0) {
                    throw new java.io.EOFException("tar entry cut short");
                }
                n = 1;
            }
            left -= n;
        }
    }

    /** A numeric header field: octal text, or GNU base-256 when its first byte has the high bit. */
    private static long tarNumber(byte[] header, int offset, int length) {
        if ((header[offset] & 0x80) != 0) {
            long value = header[offset] & 0x7f;
            for (int i = 1; i < length; i++) {
                value = (value << 8) | (header[offset + i] & 0xff);
            }
            return value;
        }
        long value = 0;
        for (int i = offset; i < offset + length; i++) {
            byte b = header[i];
            if (b >= '0' && b <= '7') {
                value = value * 8 + (b - '0');
            } else if (b == 0 || (b == ' ' && value > 0)) {
                break;
            }
        }
        return value;
    }

    private static String tarString(byte[] header, int offset, int length) {
        int end = offset;
        while (end < offset + length && header[end] != 0) {
            end++;
        }
        return new String(header, offset, end - offset, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The name field, behind the ustar prefix field when the header has one. */
    private static String entryName(byte[] header) {
        String name = tarString(header, 0, 100);
        if (tarString(header, 257, 5).equals("ustar")) {
            String prefix = tarString(header, 345, 155);
            if (!prefix.isEmpty()) {
                return prefix + "/" + name;
            }
        }
        return name;
    }

    private static String cutAtNul(String text) {
        int nul = text.indexOf('\0');
        return nul >= 0 ? text.substring(0, nul) : text;
    }

    /** The records "length key=value\n" of a pax extended header. */
    private static java.util.Map<String, String> paxRecords(String text) {
        java.util.HashMap<String, String> records = new java.util.HashMap<>();
        byte[] bytes = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        int position = 0;
        while (position < bytes.length) {
            int space = position;
            while (space < bytes.length && bytes[space] != ' ') {
                space++;
            }
            if (space >= bytes.length) {
                break;
            }
            int length;
            try {
                length = Integer.parseInt(new String(bytes, position, space - position, java.nio.charset.StandardCharsets.UTF_8));
            } catch (NumberFormatException e) {
                break;
            }
            if (length <= 0 || position + length > bytes.length) {
                break;
            }
            String record = new String(bytes, space + 1, position + length - space - 2, java.nio.charset.StandardCharsets.UTF_8);
            int equals = record.indexOf('=');
            if (equals > 0) {
                records.put(record.substring(0, equals), record.substring(equals + 1));
            }
            position += length;
        }
        return records;
    }
}
