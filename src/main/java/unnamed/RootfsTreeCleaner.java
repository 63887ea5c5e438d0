/*
 * Copies each tracked file onto all of its recorded locations under a base directory, then clears
 * leftover files from a target root. The constructor fixes the base, the target root (the base's
 * root/.l2s unless another is given) and the in-base bind paths. cleanupTree walks the tree with
 * LinkResolvingFileVisitor, which fills the tracker map and name map used by every later step,
 * then checks target-root entries and free space, hands trackers to moveBatch in sized batches and
 * finally deletes what remains. The three link helpers read link targets and map root/.l2s onto
 * the target root.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import kotlin.collections.EmptyList;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import unnamed.Result;

public final class RootfsTreeCleaner {

    public static final FileNameSanitizer OVERLAY_NAMES = new FileNameSanitizer("");
    /**
     * Matched against target-root file names; capture group 1 is the name compared with link names
     * and the name map.
     */
    public static final FileNameSanitizer ROOTFS_NAMES = new FileNameSanitizer("");

    public final File overlayDir;
    /**
     * Invoked after a batch of copies is written, and before deleting leftovers that include a
     * symlink.
     */
    public final Function0 syncCallback;
    /**
     * Returns available bytes as a Number, compared with the space estimate in cleanupTree.
     */
    public final Function0 freeSpaceSupplier;
    public final Path basePath;
    public final String basePathString;
    public final Path l2sPath;
    public final Path targetRoot;
    public final Set<Path> bindPaths;
    /**
     * Supplies the random part of temporary copy names.
     */
    public final SecureRandom random = new SecureRandom();

    /**
     * The last int is a flag mask: 8 replaces the list with an empty one, 16 drops dir and 32
     * drops l2sRoot, so callers can omit them.
     */
    public RootfsTreeCleaner(File rootDir, Function0 safePathReconstructor, ArrayList arrayList, File dir, File l2sRoot, int overlayName) throws IOException {
        Iterable list = arrayList;
        FreeSpaceProbe freeSpaceProbe = new FreeSpaceProbe(rootDir, 1);
        if ((overlayName & 8) != 0) {
            list = EmptyList.INSTANCE;
        }
        if ((overlayName & 16) != 0) {
            dir = null;
        }
        if ((overlayName & 32) != 0) {
            l2sRoot = null;
        }
        this.syncCallback = safePathReconstructor;
        this.freeSpaceSupplier = freeSpaceProbe;
        this.overlayDir = dir;
        // The canonical form resolves links and dot segments, so later startsWith and equals
        // checks against basePath compare real paths.
        Path basePath = rootDir.getCanonicalFile().toPath();
        this.basePath = basePath;
        this.basePathString = basePath.toString();
        Path l2sAbsolute = basePath.resolve("root/.l2s");
        this.l2sPath = l2sAbsolute;
        Path overlayAbsolute = null;
        if (l2sRoot != null) {
            Path fsPath = l2sRoot.toPath();
            if (fsPath != null) {
                Path abs = fsPath.toAbsolutePath();
                if (abs != null) {
                    Path normalized = abs.normalize();
                    if (normalized != null) {
                        overlayAbsolute = normalized;
                    }
                }
            }
        }
        // An absolute, normalised l2sRoot wins; otherwise the base's root/.l2s is used.
        Path resolvedTarget;
        if (overlayAbsolute != null) {
            resolvedTarget = overlayAbsolute;
        } else {
            resolvedTarget = l2sAbsolute;
        }
        this.targetRoot = resolvedTarget;
        ArrayList absoluteEntries = new ArrayList();
        Iterator scopeIt = list.iterator();
        while (scopeIt.hasNext()) {
            Object next = scopeIt.next();
            // Entries not starting with / are ignored.
            if (StringUtils.startsWith((String) next, "/", false)) {
                absoluteEntries.add(next);
            }
        }
        ArrayList resolvedPaths = new ArrayList(CollectionUtils.sizeOrDefault(absoluteEntries));
        Iterator it = absoluteEntries.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            // The leading slash is stripped because resolving an absolute path would discard
            // basePath; normalising then collapses .. segments.
            resolvedPaths.add(basePath.resolve(StringUtils.trimLeadingChar((String) next, '/')).normalize());
        }
        // Keep only paths strictly inside the base directory.
        ArrayList arrayList2 = new ArrayList();
        Iterator it2 = resolvedPaths.iterator();
        while (it2.hasNext()) {
            Object next2 = it2.next();
            Path path = (Path) next2;
            // Drops the base itself and paths that escape it, e.g. /. resolves to the base and
            // /../etc resolves outside it.
            if (path.startsWith(basePath) && !path.equals(basePath)) {
                arrayList2.add(next2);
            }
        }
        this.bindPaths = CollectionUtils.toSet(arrayList2);
    }

    // Copies each source into a temporary sibling first, then atomically moves the copies into place.
    public static final void moveBatch(ArrayList arrayList, RootfsTreeCleaner rootFS, Function0 beforeMove, RefCounter counter, RefCounter counter2, LongValue longValue, BooleanHolder slowNotified, long time, Function0 onSlow) throws IOException {
        File file = rootFS.overlayDir;
        ArrayList arrayList2 = new ArrayList();
        int i = 0;
        try {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                PathTracker pathTracker = (PathTracker) next;
                List mutableList = pathTracker.entries;
                // Without an overlay, only the tail of the entries gets a copy, because the first
                // entry later receives the original by a move.
                if (file == null) {
                    mutableList = CollectionUtils.tailOf(mutableList);
                }
                for (Path sibling : (List<Path>) mutableList) {
                    // onSlow fires at most once per cleanup, the first time more than half a
                    // second has passed since startTime; the flag is shared across batches.
                    if (!slowNotified.value && System.nanoTime() - time > 500000000L) {
                        slowNotified.value = true;
                        onSlow.invoke();
                    }
                    StringBuilder sb = new StringBuilder();
                    Object[] objArr = {Long.valueOf(rootFS.random.nextLong())};
                    String str = "";
                    sb.append(String.format(str, Arrays.copyOf(objArr, 1)));
                    sb.append(".tmp");
                    // The temporary name is built from a random long plus .tmp and placed beside
                    // its final target, so the later atomic move stays within one directory.
                    Path resolveSibling = sibling.resolveSibling(sb.toString());
                    Files.copy(pathTracker.path, resolveSibling, StandardCopyOption.COPY_ATTRIBUTES);
                    arrayList2.add(new ObjectPair(resolveSibling, sibling));
                }
            }
            if (!arrayList2.isEmpty()) {
                // Runs once per batch, only if a copy was written, before any copy is moved into
                // place.
                rootFS.syncCallback.invoke();
            }
            // This pass must visit trackers and entries in the same order as the copy pass,
            // because i indexes the copy list by position.
            Iterator it3 = arrayList.iterator();
            i = 0;
            while (it3.hasNext()) {
                Object next2 = it3.next();
                PathTracker tracker = (PathTracker) next2;
                List entries = tracker.entries;
                int size = (file == null ? CollectionUtils.tailOf(entries) : entries).size();
                for (int index = 0; index < size; index++) {
                    Object obj = arrayList2.get(i);
                    ObjectPair pair = (ObjectPair) obj;
                    Path path3 = (Path) pair.first;
                    Path path4 = (Path) pair.second;
                    // hook runs before every move, including the move of the original.
                    beforeMove.invoke();
                    Files.move(path3, path4, StandardCopyOption.ATOMIC_MOVE);
                    i = i + 1;
                    counter.count = counter.count + 1;
                }
                if (file == null) {
                    beforeMove.invoke();
                    // Moves the tracked file itself onto the first entry, then deletes every path
                    // the tracker recorded as visited.
                    Files.move(tracker.path, (Path) CollectionUtils.firstOf(entries), StandardCopyOption.ATOMIC_MOVE);
                    counter.count = counter.count + 1;
                    for (Path visitedPath : (Set<Path>) tracker.visited) {
                        Files.deleteIfExists(visitedPath);
                    }
                }
            }
        } finally {
            // Remove temporary copies that were not moved into place.
            int size2 = arrayList2.size();
            // Starting at i skips copies already moved; if copying failed, i is still 0 so every
            // copy is removed, and each failed delete is only recorded.
            for (; i < size2; i++) {
                try {
                    Object obj2 = arrayList2.get(i);
                    Result.constructor_impl(Files.deleteIfExists((Path) ((ObjectPair) obj2).first));
                } catch (Throwable th) {
                    Failures.recordFailure(th);
                }
            }
        }
        // Reached only when no exception escaped; the moved counter keeps accumulating while the
        // batch totals restart from zero.
        arrayList.clear();
        counter2.count = 0;
        longValue.value = 0L;
    }

    public static CleanupOutcome cleanupTree(RootfsTreeCleaner rootFS, SharedLockTask onSlowTask, int overlayName) throws IOException {
        Function0 onSlow;
        File file = rootFS.overlayDir;
        // Bit 1 of the mask swaps the given slow-progress task for a fixed action.
        if ((overlayName & 1) != 0) {
            onSlow = new DissolveAction(23);
        } else {
            onSlow = onSlowTask;
        }
        DissolveAction hook = new DissolveAction(24);
        Path path = rootFS.targetRoot;
        boolean targetExists = Files.isDirectory(path, LinkOption.NOFOLLOW_LINKS);
        // No target directory and no overlay means nothing to do, so zero moved and zero deleted
        // are reported.
        if (!targetExists && file == null) {
            return new CleanupResult(0, 0);
        }
        long startTime = System.nanoTime();
        BooleanHolder slowNotified = new BooleanHolder(0);
        LinkedHashMap map = new LinkedHashMap();
        BooleanHolder mismatchFound = new BooleanHolder(0);
        HashMap map2 = new HashMap();
        BooleanHolder aborted = new BooleanHolder(0);
        Path scanRoot = null;
        if (file != null) {
            Path filePath = file.toPath();
            if (filePath != null) {
                Path absolutePath = filePath.toAbsolutePath();
                if (absolutePath != null) {
                    scanRoot = absolutePath.normalize();
                }
            }
        }
        // The walk covers the overlay directory when one is set, otherwise the whole base.
        if (scanRoot == null) {
            scanRoot = rootFS.basePath;
        }
        // The visitor fills map with trackers and map2 with named paths and may set mismatchFound
        // or aborted; every later step depends on these.
        Files.walkFileTree(scanRoot, new LinkResolvingFileVisitor(rootFS, aborted, targetExists, map, map2, mismatchFound, slowNotified, startTime, onSlow));
        if (file == null && !map2.isEmpty()) {
            DirectoryStream<Path> entries = Files.newDirectoryStream(path);
            CleanupOutcome unresolved = null;
            try {
                Iterator<Path> entryIt = entries.iterator();
                while (entryIt.hasNext()) {
                    Path path2 = entryIt.next();
                    RegexMatch match = ROOTFS_NAMES.match(path2.getFileName().toString());
                    String name;
                    if (match != null) {
                        name = (String) match.groupValues().get(1);
                    } else {
                        name = null;
                    }
                    boolean isLink = Files.isSymbolicLink(path2);
                    // An entry is a mismatch when its captured name is already in map2, when it is
                    // a symlink not owned per resolveOwnedSymlink, or when it is not a named
                    // regular file; the file it stands for, following a link to the end of its
                    // chain, is then removed from map so it is not moved.
                    if (name != null && map2.containsKey(name) || (isLink ? rootFS.resolveOwnedSymlink(path2) == null
                            : name == null || !Files.isRegularFile(path2, LinkOption.NOFOLLOW_LINKS))) {
                        mismatchFound.value = true;
                        if (isLink) {
                            ArrayList chain = rootFS.resolveSymlinkChain(path2);
                            // An unresolvable chain ends the cleanup with an empty result before
                            // anything is moved.
                            if (chain == null || (path2 = (Path) CollectionUtils.last(chain)) == null) {
                                unresolved = new CleanupResult(0, 0);
                                break;
                            }
                        }
                        map.remove(path2);
                    }
                }
            } catch (Throwable th) {
                // Closes the stream with the failure attached, then rethrows; the normal path
                // closes it after the loop.
                try {
                    throw th;
                } finally {
                    Closeables2.closeFinally(entries, th);
                }
            }
            entries.close();
            if (unresolved != null) {
                return unresolved;
            }
        }
        if (file == null) {
            // An aborted walk returns before any file is touched.
            if (aborted.value) {
                return new CleanupResult(0, 0);
            }
            // Estimate the space needed for the extra copies.
            long required = 0L;
            for (Object value : map.values()) {
                PathTracker tracker = (PathTracker) value;
                // Each extra entry costs the size rounded up to 4096 plus one 4096-byte block; a
                // 5000-byte file with 3 entries needs (8192 + 4096) × 2 = 24576.
                required = ((Files.size(tracker.path) + 4095L) / 4096L * 4096L + 4096L) * (tracker.entries.size() - 1) + required;
            }
            if (required > 0L) {
                long available = ((Number) rootFS.freeSpaceSupplier.invoke()).longValue();
                // At least 128 MiB must remain free beyond the estimate.
                if (available < required + 134217728L) {
                    return new NotEnoughSpace(required, available);
                }
            }
        }
        RefCounter moved = new RefCounter(0);
        ArrayList batch = new ArrayList();
        RefCounter batchCount = new RefCounter(0);
        LongValue batchBytes = new LongValue();
        // Each tracker's entries are sorted, so without an overlay the first entry, which receives
        // the original, is the smallest path.
        for (Object next4 : CollectionUtils.sortedCopy(map.values(), new SortKeyFunction(9))) {
            PathTracker tracker = (PathTracker) next4;
            List entries = tracker.entries;
            if (entries.size() > 1) {
                Collections.sort(entries);
            }
            batch.add(tracker);
            batchCount.count += (file == null ? CollectionUtils.tailOf(entries) : entries).size();
            batchBytes.value += ((((Files.size(tracker.path) + 4095L) / 4096L) * 4096L) + 4096L) * ((long) (file == null ? CollectionUtils.tailOf(entries) : entries).size());
            // A batch is flushed at 2000 entries or 256 MiB of estimated size, after the current
            // tracker has joined it.
            if (batchCount.count >= 2000 || batchBytes.value >= 268435456L) {
                moveBatch(batch, rootFS, hook, moved, batchCount, batchBytes, slowNotified, startTime, onSlow);
            }
        }
        // An empty final batch writes nothing and only resets the totals.
        moveBatch(batch, rootFS, hook, moved, batchCount, batchBytes, slowNotified, startTime, onSlow);
        if (file != null) {
            return new CleanupResult(moved.count, 0);
        }
        // With a mismatch, the target root is left untouched.
        if (mismatchFound.value) {
            return new CleanupResult(moved.count, 0);
        }
        DirectoryStream<Path> remaining = Files.newDirectoryStream(path);
        Iterable remainingEntries;
        try {
            remainingEntries = CollectionUtils.toList(remaining);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                Closeables2.closeFinally(remaining, th);
            }
        }
        remaining.close();
        // Only non-directory entries count as leftovers; subdirectories stay.
        ArrayList files = new ArrayList();
        for (Object obj : remainingEntries) {
            if (!Files.isDirectory((Path) obj, LinkOption.NOFOLLOW_LINKS)) {
                files.add(obj);
            }
        }
        List leftovers = CollectionUtils.sortedCopy(files, new SortKeyFunction(10));
        for (Object next5 : map2.values()) {
            for (Path stale : (List<Path>) next5) {
                // Every path in the name map is deleted, and a missing one throws.
                Files.delete(stale);
            }
        }
        if (!leftovers.isEmpty()) {
            Iterator it = leftovers.iterator();
            while (it.hasNext()) {
                Path leftover = (Path) it.next();
                // The sync callback runs once, before deletion, if any leftover is a symlink.
                if (Files.isSymbolicLink(leftover)) {
                    rootFS.syncCallback.invoke();
                    break;
                }
            }
        }
        for (Path leftover : (List<Path>) leftovers) {
            Files.deleteIfExists(leftover);
        }
        // Reports moved entries and the number of leftovers deleted.
        return new CleanupResult(moved.count, leftovers.size());
    }

    // Follows a chain of symlinks inside the target root, at most 40 links deep.
    public final ArrayList resolveSymlinkChain(Path path) throws IOException {
        BasicFileAttributes attributes;
        ArrayList arrayList = new ArrayList();
        // Returns the chain ending in a regular file, or null when a link leaves the target root,
        // a path is missing, something other than a file or link is met, or 40 steps pass.
        while (Equality.same(path.getParent(), targetRoot) && arrayList.size() < 40) {
            arrayList.add(path);
            try {
                LinkOption[] optionArr = new LinkOption[1];
                optionArr[0] = LinkOption.NOFOLLOW_LINKS;
                attributes = Files.readAttributes(path, BasicFileAttributes.class, optionArr);
            } catch (NoSuchFileException noSuchFileException) {
                return null;
            }
            if (attributes.isRegularFile()) {
                return arrayList;
            }
            if (!attributes.isSymbolicLink()) {
                return null;
            }
            path = readSymlinkTarget(path);
        }
        return null;
    }

    /**
     * Returns the target only when it lies directly in the target root and its captured name
     * equals the link's own file name; otherwise null, including for non-links.
     */
    public final Path resolveOwnedSymlink(Path path) throws IOException {
        if (!Files.isSymbolicLink(path)) {
            return null;
        }
        Path symlinkTarget = readSymlinkTarget(path);
        String str = null;
        if (Equality.same(symlinkTarget.getParent(), targetRoot)) {
            String name = symlinkTarget.getFileName().toString();
            RegexMatch matcher = ROOTFS_NAMES.match(name);
            if (matcher != null) {
                str = (String) matcher.groupValues().get(1);
            }
            if (Equality.same(str, path.getFileName().toString())) {
                return symlinkTarget;
            }
        }
        return null;
    }

    // Absolute link targets are taken as relative to the base directory.
    public final Path readSymlinkTarget(Path path) throws IOException {
        Path pathOf;
        String symbolicLink = Files.readSymbolicLink(path).toString();
        // Relative targets resolve against the link's directory.
        if (!StringUtils.startsWith(symbolicLink, "/", false)) {
            pathOf = path.resolveSibling(symbolicLink);
        } else {
            String str = this.basePathString;
            // Adding / to the base stops a sibling such as base2 from counting as inside base.
            if (symbolicLink.equals(str) || StringUtils.startsWith(symbolicLink, str + "/", false)) {
                pathOf = Paths.get(symbolicLink);
            } else {
                pathOf = Paths.get(Failures.concatPath(str, symbolicLink));
            }
        }
        Path normalized = pathOf.normalize();
        // Targets directly inside the base's root/.l2s are redirected to the same name under
        // targetRoot, which differs only when l2sRoot was given.
        if (Equality.same(normalized.getParent(), l2sPath)) {
            return targetRoot.resolve(normalized.getFileName());
        }
        return normalized;
    }
}
