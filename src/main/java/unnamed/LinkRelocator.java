/*
 * Replaces symbolic links under a canonical root directory with real copies of what they point to,
 * keeping its bookkeeping in a state directory. convertLinks first finishes or undoes an operation
 * recorded in the state directory's intent file. It then walks the requested paths, or the whole
 * root, with LinkScanVisitor to collect link and real-path pairs. Next it checks free space and
 * swaps copies in, in batches of 2000. Progress and timeout notices go through callbacks, and an
 * unchecked rethrow lets checked IO errors escape without declarations.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.NotLinkException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;
import java.util.Set;

import unnamed.Result;

public final class LinkRelocator {
    public static final Set SYSTEM_DIRS = ArrayOps.toSet(new String[]{"system", "apex", "sdcard", "storage", "dev", "proc", "sys"});
    /**
     * Accepts intent tokens made of digits with an optional dash and second digit run, such as 42
     * or 42-7.
     */
    public static final FileNameSanitizer NUMERIC_PATTERN = new FileNameSanitizer("[0-9]+(-[0-9]+)?");
    /**
     * Matches the sibling temporary names that convertLinks builds from 16 random hex digits.
     */
    public static final FileNameSanitizer TEMP_FILE_PATTERN = new FileNameSanitizer("\\.dsh-go-tawc-[0-9a-f]{16}\\.tmp");
    /**
     * Invoked after each batch's copies are staged and before they are moved in, and again before
     * the final state-directory walk.
     */
    public final Function0 progressCallback;
    /**
     * Returns the free byte count that is compared against the space the copies need.
     */
    public final Function0 freeSpaceProvider;
    /**
     * Null means the whole root is scanned; otherwise only these root-relative paths are scanned.
     */
    public final List requestedPaths;
    public final Path rootPath;
    public final Path stateDir;
    /**
     * Directory of per-token entries; whether the entry named by a token exists decides which way
     * recovery goes.
     */
    public final Path linkPath;
    public final SecureRandom random;

    public LinkRelocator(File file, Function0 callback, ArrayList requested, int flags) {
        try {
            List<String> paths = requested;
            // When the flag value 8 is set, the requested list is dropped, so the whole root is
            // scanned.
            if ((flags & 8) != 0) {
                paths = null;
            }
            FreeSpaceProbe freeSpaceProvider = new FreeSpaceProbe(file, 2);
            this.progressCallback = callback;
            this.freeSpaceProvider = freeSpaceProvider;
            this.requestedPaths = paths;
            // The canonical root lets later startsWith checks compare against a path with no
            // symlinks or dot segments.
            this.rootPath = file.getCanonicalFile().toPath();
            this.stateDir = RootState.stateDir(file).toPath();
            this.linkPath = stateDir.resolve("link");
            this.random = new SecureRandom();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * True only when linkPath is itself a symbolic link whose target text equals the fixed prefix
     * plus token. A missing path or a non-link yields false, while other IO errors propagate.
     */
    public static boolean isLinkTo(String token, Path linkPath) throws IOException {
        try {
            String target = Files.readSymbolicLink(linkPath).toString();
            return Equality.areEqual(target, "tawcroot:link:".concat(token));
        } catch (NoSuchFileException | NotLinkException ignored) {
            return false;
        }
    }

    /**
     * Maps a path string to a location inside the root whose parent directories are resolved
     * through symlinks but whose last component is not followed.
     */
    public final Path resolveSafePath(String untrustedPath) throws IOException {
        if (untrustedPath.length() == 0) {
            return null;
        }
        Path rawTarget = rootPath.getFileSystem().getPath(untrustedPath);
        // Rejects relative paths, paths that normalize outside the root, and the root itself. For
        // root /r, "/r/a/../b" passes as /r/b, while "/r/../x" fails.
        if (!rawTarget.isAbsolute() ||
                !rawTarget.normalize().startsWith(rootPath) ||
                rawTarget.equals(rootPath)) {
            return null;
        }
        Path parent;
        try {
            // toRealPath follows links in the parent, so a parent that leads outside the root is
            // caught by the check below. A missing parent returns null.
            parent = rawTarget.getParent().toRealPath();
        } catch (NoSuchFileException e) {
            return null;
        }
        if (!parent.startsWith(rootPath)) {
            return null;
        }
        // Joining the real parent with the raw file name leaves a final symlink unresolved, so
        // callers move onto or delete the link itself.
        return parent.resolve(rawTarget.getFileName());
    }

    public final ConversionResult convertLinks(Function0 callback) {
        try {
            Path dataDir = stateDir;
            Path rootDir = rootPath;
            File rootFile = rootDir.toFile();
            // For an inactive root, nothing is touched and an empty summary is returned.
            if (!RootState.isActive(rootFile)) {
                return new ConversionSummary(0, false, false);
            }
            // Finish or roll back a link operation left behind by an interrupted run.
            recovery:
            {
                InputStream input;
                try {
                    // No intent file means there is no interrupted operation, so recovery is
                    // skipped.
                    input = Files.newInputStream(dataDir.resolve("intent"));
                } catch (NoSuchFileException e) {
                    break recovery;
                }
                DataInputStream dataStream = new DataInputStream(input);
                intent:
                {
                    String token;
                    String source;
                    String target;
                    try {
                        // The 32-byte little-endian header holds a check value at offset 0 and the
                        // format version at offset 4. The token, source and target lengths sit at
                        // offsets 16, 20 and 24.
                        ByteBuffer buffer = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
                        dataStream.readFully(buffer.array());
                        int magic = buffer.getInt(0);
                        if (magic != 1229739860) {
                            throw new IOException("tawcroot: invalid link intent");
                        }
                        int version = buffer.getInt(4);
                        // Any other version leaves the recovery block after closing the stream,
                        // without touching any files.
                        if (version != 3) {
                            break intent;
                        }
                        int linkLength = buffer.getInt(16);
                        int sourceLength = buffer.getInt(20);
                        int targetLength = buffer.getInt(24);
                        // The token must be 1 to 31 bytes and each path below 4096 bytes, so a
                        // corrupt header cannot trigger huge allocations.
                        if (!(1 <= linkLength && linkLength < 32) || sourceLength < 0 || sourceLength >= 4096 || targetLength < 0 || targetLength >= 4096) {
                            throw new IOException("tawcroot: invalid link intent lengths");
                        }
                        byte[] tokenBuf = new byte[linkLength];
                        dataStream.readFully(tokenBuf);
                        token = new String(tokenBuf, Charsets.UTF_8);
                        if (!NUMERIC_PATTERN.matches(token)) {
                            throw new IOException("tawcroot: invalid link intent token");
                        }
                        byte[] sourceBuf = new byte[sourceLength];
                        dataStream.readFully(sourceBuf);
                        source = new String(sourceBuf, Charsets.UTF_8);
                        byte[] targetBuf = new byte[targetLength];
                        dataStream.readFully(targetBuf);
                        target = new String(targetBuf, Charsets.UTF_8);
                    } catch (Throwable t) {
                        try {
                            // Rethrows the original failure after closing the stream through
                            // Closeables2.closeWithCause.
                            throw t;
                        } finally {
                            Closeables2.closeWithCause(dataStream, t);
                        }
                    }
                    dataStream.close();
                    Path linkFile = linkPath.resolve(token);
                    // Only existence matters here; NOFOLLOW_LINKS makes a dangling link count as
                    // present.
                    boolean linkFileExists = true;
                    try {
                        BasicFileAttributes unused = Files.readAttributes(linkFile, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
                    } catch (NoSuchFileException ex) {
                        linkFileExists = false;
                    }
                    Path workDir = dataDir.resolve("work");
                    // Staged work files: the token's .dst file belongs at the target path, and its
                    // .src file belongs at the source path.
                    List pairs = ListFactory.fromArray(new ObjectPair[]{new ObjectPair(workDir.resolve(token + ".dst"), target), new ObjectPair(workDir.resolve(token + ".src"), source)});
                    if (linkFileExists) {
                        Iterator iterator = pairs.iterator();
                        while (iterator.hasNext()) {
                            ObjectPair pair = (ObjectPair) iterator.next();
                            Path dst = (Path) pair.first;
                            String targetName = (String) pair.second;
                            // Each staged file still marked with this token is moved to its
                            // destination inside the root. An occupied or vanished destination is
                            // skipped.
                            if (isLinkTo(token, dst)) {
                                Path realTarget = resolveSafePath(targetName);
                                if (realTarget != null) {
                                    try {
                                        Files.move(dst, realTarget);
                                    } catch (FileAlreadyExistsException alreadyExists) {
                                    } catch (NoSuchFileException missing) {
                                    }
                                }
                            }
                        }
                    } else {
                        // Without the per-token entry, staged marked files are deleted, and a
                        // marked link already sitting at the target is removed.
                        Iterator iterator2 = pairs.iterator();
                        while (iterator2.hasNext()) {
                            ObjectPair pair = (ObjectPair) iterator2.next();
                            Path dst = (Path) pair.first;
                            if (isLinkTo(token, dst)) {
                                Files.delete(dst);
                            }
                        }
                        Path symlinkResolved = resolveSafePath(target);
                        if (symlinkResolved != null && isLinkTo(token, symlinkResolved)) {
                            Files.delete(symlinkResolved);
                        }
                    }
                    break recovery;
                }
                // Unsupported intent version: nothing to recover.
                dataStream.close();
            }
            long startTime = System.nanoTime();
            BooleanHolder hasTimedOut = new BooleanHolder(0);
            ArrayList paths = new ArrayList<>();
            BooleanHolder hasIoError = new BooleanHolder(0);
            List requestedPaths = this.requestedPaths;
            List scanTargets;
            if (requestedPaths != null) {
                ArrayList resolved = new ArrayList<>(CollectionUtils.sizeHint(requestedPaths));
                for (String path : (Iterable<String>) requestedPaths) {
                    // Leading slashes are trimmed so resolve treats each request as relative to
                    // the root. Normalizing then lets the startsWith filter below drop requests
                    // that climb out with "..".
                    resolved.add(rootDir.resolve(StringUtils.trimLeading(path, '/')).normalize());
                }
                ArrayList inside = new ArrayList<>();
                scanTargets = inside;
                int count = resolved.size();
                int index = 0;
                while (index < count) {
                    Object element = resolved.get(index);
                    index++;
                    if (((Path) element).startsWith(rootDir)) {
                        inside.add(element);
                    }
                }
            } else {
                scanTargets = ListFactory.singleton(rootDir);
            }
            Iterator scanIterator = scanTargets.iterator();
            while (scanIterator.hasNext()) {
                Path scanPath = (Path) scanIterator.next();
                try {
                    // Probes without following links. A missing path is skipped, and any other IO
                    // failure is recorded in hasIoError, which later blocks the final cleanup.
                    Files.readAttributes(scanPath, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
                } catch (NoSuchFileException missing) {
                    continue;
                } catch (IOException failure) {
                    hasIoError.value = true;
                    continue;
                }
                // The visitor receives both flags, the start time and the callback, and fills
                // paths with pairs that are read below as (link path, real path).
                Files.walkFileTree(scanPath, new LinkScanVisitor(this, hasIoError, paths, hasTimedOut, startTime, callback));
            }

            long nonemptySpaceRequired = 0L;
            Iterator iterator4 = paths.iterator();
            while (iterator4.hasNext()) {
                ObjectPair pairx = (ObjectPair) iterator4.next();
                Path symlink = (Path) pairx.first;
                Path realPath = (Path) pairx.second;
                BasicFileAttributes fileAttrs = Files.readAttributes(realPath, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
                long spaceNeeded;
                // A real path that is itself a link is recreated as a link, so it needs no data
                // space.
                if (fileAttrs.isSymbolicLink()) {
                    spaceNeeded = 0L;
                } else {
                    if (!fileAttrs.isRegularFile()) {
                        throw new IOException("tawcroot: cannot convert linked special file /" + rootDir.relativize(symlink) + "; turn tawcroot on again");
                    }
                    // Size rounded up to whole 4 KiB blocks, plus one block.
                    spaceNeeded = (fileAttrs.size() + 4095L) / 4096L * 4096L + 4096L;
                }
                // Example: a 5000-byte file needs (5000 + 4095) / 4096 = 2 blocks, or 8192 bytes,
                // plus 4096, so 12288 is added.
                nonemptySpaceRequired += spaceNeeded;
            }

            if (nonemptySpaceRequired > 0L) {
                long freeSpace = ((Number) freeSpaceProvider.invoke()).longValue();
                // Requires a fixed reserve of 134217728 bytes (128 MiB) on top of the copies'
                // total. The free-space query runs only when some copy needs space.
                if (freeSpace < 134217728L + nonemptySpaceRequired) {
                    return new InsufficientSpace(nonemptySpaceRequired, freeSpace);
                }
            }

            // The sorted order fixes which entries share a batch and the order in which they are
            // converted.
            List sorted = CollectionUtils.sorted(paths, new SortComparator(0));
            int batchSize = 2000;
            // Validates the batch size for the window helper, which rejects non-positive values.
            kotlin.collections.SlidingWindowKt.checkWindowSizeStep(batchSize, batchSize);
            // Split the sorted entries into batches of at most batchSize entries.
            ArrayList batches;
            if (sorted instanceof RandomAccess) {
                int sortedCount = sorted.size();
                int fullBatches = sortedCount / batchSize;
                // Example: 4500 entries give 2 full batches and 1 partial batch, with sizes 2000,
                // 2000 and 500.
                int partialBatch = sortedCount % batchSize == 0 ? 0 : 1;
                batches = new ArrayList<>(fullBatches + partialBatch);
                // The start >= 0 test ends the loop if start += batchSize ever overflows.
                for (int start = 0; start >= 0 && start < sortedCount; start += batchSize) {
                    int count = sortedCount - start;
                    if (batchSize <= count) {
                        count = batchSize;
                    }
                    ArrayList chunk = new ArrayList<>(count);
                    for (int offset = 0; offset < count; offset++) {
                        chunk.add(sorted.get(offset + start));
                    }
                    batches.add(chunk);
                }
            } else {
                batches = new ArrayList<>();
                Iterator sortedIterator = sorted.iterator();
                // The stdlib's chunking sequence yields the same batches from the iterator.
                Iterator chunkIterator = kotlin.sequences.SequencesKt.chunked(kotlin.sequences.SequencesKt.asSequence(sortedIterator), batchSize).iterator();
                while (chunkIterator.hasNext()) {
                    batches.add((List) chunkIterator.next());
                }
            }

            int totalItems = batches.size();
            int i = 0;

            int movedCount = 0;
            Function0 swapableCallback = progressCallback;
            while (i < totalItems) {
                List batch = (List) batches.get(i);
                i++;
                List<ObjectPair> tempFiles = new ArrayList<>();
                try {
                    // Stage a copy next to each link, then swap all copies in with atomic moves.
                    Iterator<?> itr = batch.iterator();
                    while (itr.hasNext()) {
                        ObjectPair pairValue = (ObjectPair) itr.next();
                        Path symlinkPath = (Path) pairValue.first;
                        Path realPathValue = (Path) pairValue.second;
                        // The timeout callback fires at most once, the first time more than half a
                        // second has passed since the scan began.
                        if (!hasTimedOut.value && System.nanoTime() - startTime > 500_000_000L) {
                            hasTimedOut.value = true;
                            callback.invoke();
                        }
                        String tempId = String.format("%016x", random.nextLong());
                        // Placing the copy beside the link keeps it in the same directory, so the
                        // later atomic move stays on one file system.
                        Path tempPath = symlinkPath.resolveSibling(".dsh-go-tawc-" + tempId + ".tmp");
                        if (Files.isSymbolicLink(realPathValue)) {
                            Path linkTarget = Files.readSymbolicLink(realPathValue);
                            Files.createSymbolicLink(tempPath, linkTarget);
                        } else {
                            // Copies the file with its attributes, without following links.
                            Files.copy(realPathValue, tempPath, StandardCopyOption.COPY_ATTRIBUTES, LinkOption.NOFOLLOW_LINKS);
                        }
                        tempFiles.add(new ObjectPair(tempPath, symlinkPath));
                    }
                    swapableCallback.invoke();
                    Iterator tempItr = tempFiles.iterator();
                    while (tempItr.hasNext()) {
                        Object element = tempItr.next();
                        ObjectPair movePair = (ObjectPair) element;
                        // Each staged copy is moved atomically to its link path, and movedCount
                        // counts these moves.
                        Files.move((Path) movePair.first, (Path) movePair.second, StandardCopyOption.ATOMIC_MOVE);
                        movedCount++;
                    }
                } finally {
                    // Runs on success and failure alike. Copies already moved no longer exist, so
                    // only leftovers are deleted. Deletion errors are wrapped instead of thrown,
                    // so the loop and any pending exception carry on.
                    Iterator cleanupItr = tempFiles.iterator();
                    while (cleanupItr.hasNext()) {
                        Object element = cleanupItr.next();
                        Path tempPath = (Path) ((ObjectPair) element).first;
                        try {
                            Result.constructor_impl(Files.deleteIfExists(tempPath));
                        } catch (Throwable error) {
                            Failures.failure(error);
                        }
                    }
                }
            }

            // Only a whole-root run with no IO errors walks the state directory with
            // StateDirVisitor and reports the second flag as true.
            if (requestedPaths == null && !hasIoError.value) {
                swapableCallback.invoke();
                Files.walkFileTree(dataDir, new StateDirVisitor());
                return new ConversionSummary(movedCount, true, false);
            } else {
                return new ConversionSummary(movedCount, false, hasIoError.value);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable leaves unchanged. The RuntimeException return
        // type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
