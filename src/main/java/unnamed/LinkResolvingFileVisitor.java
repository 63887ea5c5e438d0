/*
 * Walks a root filesystem tree for a RootfsTreeCleaner, sorting symbolic links into groups and
 * deleting regular files whose names match OVERLAY_NAMES. It skips the target root and bind-path
 * directories. A link that can be followed to a final target goes into linkGroups, keyed by that
 * target. A link whose target sits directly in the target root, and whose owned container path is
 * missing, goes into nameGroups, keyed by file name. Results come back only through the maps and
 * BooleanHolder flags passed in, which the caller reads after the walk.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public final class LinkResolvingFileVisitor extends SimpleFileVisitor {
    public LinkResolvingFileVisitor(
            RootfsTreeCleaner context, 
            BooleanHolder terminated, 
            boolean followLinks, LinkedHashMap linkGroups, HashMap nameGroups, BooleanHolder hasUnresolved, BooleanHolder timeoutTriggered, long startNs, Function0 timeoutAction) {
        super();
        this.context = context;
        this.terminated = terminated;
        this.followLinks = followLinks;
        this.linkGroups = linkGroups;
        this.nameGroups = nameGroups;
        this.hasUnresolved = hasUnresolved;
        this.timeoutTriggered = timeoutTriggered;
        this.startNs = startNs;
        this.timeoutAction = timeoutAction;
    }

    public final RootfsTreeCleaner context;
    public final BooleanHolder terminated;
    public final boolean followLinks;
    public final LinkedHashMap linkGroups;
    public final HashMap nameGroups;
    public final BooleanHolder hasUnresolved;
    public final BooleanHolder timeoutTriggered;
    public final long startNs;
    public final Function0 timeoutAction;

    @Override
    public FileVisitResult preVisitDirectory(Object obj, BasicFileAttributes basicFileAttributes) {
        Path path = (Path) obj;
        // Skipping these subtrees keeps the walk out of the target root itself and out of
        // bind-mounted directories.
        return (path.equals(context.targetRoot) || context.bindPaths.contains(path))
                ? FileVisitResult.SKIP_SUBTREE
                : FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFile(Object obj, BasicFileAttributes basicFileAttributes) throws IOException {
        Path path = (Path) obj;
        // Fire the timeout callback once after half a second of walking
        if (!timeoutTriggered.value && System.nanoTime() - startNs > 500 * 1000 * 1000) {
            timeoutTriggered.value = true;
            timeoutAction.invoke();
        }
        if (basicFileAttributes.isSymbolicLink()) {
            Path readLink = context.readSymlinkTarget(path);
            // The chain is resolved only when followLinks is set; a null chain, from either cause,
            // falls through to the target-root check below.
            ArrayList resolveSymlinkChain = followLinks ? context.resolveSymlinkChain(readLink) : null;
            if (resolveSymlinkChain != null) {
                // The chain's last element is the final target and keys the group. The link goes
                // into entries, and the intermediate hops go into visited, so two links ending at
                // the same target share one PathTracker.
                Object finalTarget = CollectionUtils.last(resolveSymlinkChain);
                Object obj2 = linkGroups.get(finalTarget);
                if (obj2 == null) {
                    obj2 = new PathTracker((Path) CollectionUtils.last(resolveSymlinkChain));
                    linkGroups.put(finalTarget, obj2);
                }
                PathTracker linkGroup = (PathTracker) obj2;
                linkGroup.entries.add(path);
                ArrayAppender.addAll(linkGroup.visited, CollectionUtils.dropLast(resolveSymlinkChain));
            } else if (Equality.areEqual(readLink.getParent(), context.targetRoot)) {
                // When an overlay directory is set and such a target exists, the whole walk fails
                // with IOException.
                if (context.overlayDir != null && !Files.notExists(readLink, LinkOption.NOFOLLOW_LINKS)) {
                    throw new IOException("could not resolve PRoot link: " + path);
                }
                Path containerPath = context.resolveOwnedSymlink(readLink);
                if (containerPath != null && Files.notExists(containerPath, LinkOption.NOFOLLOW_LINKS)) {
                    // Grouping is by the target's file name, so links to targetRoot/foo from
                    // several places end up in one list under "foo".
                    String name = readLink.getFileName().toString();
                    Object obj3 = nameGroups.get(name);
                    if (obj3 == null) {
                        obj3 = new ArrayList<>();
                        nameGroups.put(name, obj3);
                    }
                    ((List) obj3).add(path);
                } else {
                    // A null container path, or one that already exists, only sets hasUnresolved
                    // and leaves the link ungrouped.
                    hasUnresolved.value = true;
                }
            }
        } else if (basicFileAttributes.isRegularFile() && RootfsTreeCleaner.OVERLAY_NAMES.matches(path.getFileName().toString())) {
            Files.delete(path);
        }
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFileFailed(Object obj, IOException iOException) throws IOException {
        Path path = (Path) obj;
        // A failure on a bind path itself is ignored and the walk continues.
        if (context.bindPaths.contains(path)) {
            return FileVisitResult.CONTINUE;
        }
        Set operation = context.bindPaths;
        if (operation != null && !operation.isEmpty()) {
            for (Object bindPath : operation) {
                // The failed path is an ancestor of a bind path. With an overlay directory set,
                // the walk continues; otherwise terminated is set and the whole walk stops.
                if (((Path) bindPath).startsWith(path)) {
                    if (context.overlayDir != null) {
                        return FileVisitResult.CONTINUE;
                    }
                    terminated.value = true;
                    return FileVisitResult.TERMINATE;
                }
            }
        }
        // Any other failure is rethrown and aborts the walk.
        throw iOException;
    }
}
