/*
 * Resolves an absolute path against a root directory one segment at a time, following symbolic
 * links itself. It returns the final File only if that is a readable regular file, and null
 * otherwise. resolveSymlinkPath drives the walk, splitPath breaks paths into non-empty pieces, and
 * resolveStoragePath maps the segments resolved so far to a real File. Links whose target starts
 * with tawcroot:link: are redirected through numbered entries under the root's state directory.
 */
package unnamed;

import kotlin.collections.ArrayDeque;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

public abstract class StorageFileResolver {
    /**
     * A path not starting with / returns null. Paths under either the absolute or canonical form
     * of root lose that prefix, and any other absolute path is taken as relative to root. Example:
     * root /r and path /r/etc/x give the segments [etc, x].
     */
    public static File resolveSymlinkPath(File root, String path, String storageRoot) {
        try {
            root.getClass();
            path.getClass();
            if (StringUtils.startsWith(path, "/", false)) {
                // The first form that equals path, or prefixes it followed by a slash, is
                // stripped. The same list is reused later for absolute link targets.
                Iterable rootPaths = ArrayOps.listOf(new String[]{root.getAbsolutePath(), root.getCanonicalPath()});
                Iterator iterator = rootPaths.iterator();
                Object found;
                String candidate;
                do {
                    if (!iterator.hasNext()) {
                        found = null;
                        break;
                    }
                    found = iterator.next();
                    candidate = (String) found;
                } while (!path.equals(candidate) && !StringUtils.startsWith(path, candidate + "/", false));
                String rootPrefix = (String) found;
                ArrayList parts = splitPath(rootPrefix != null ? StringUtils.removePrefix(path, rootPrefix) : path);
                // pending holds segments still to visit and resolved holds the segments accepted
                // so far. Link targets are pushed onto the front of pending.
                ArrayDeque pending = new ArrayDeque(parts);
                ArrayList resolved = new ArrayList<>();
                int linkCount = 0;
                while (!pending.isEmpty()) {
                    String part = (String) pending.removeFirst();
                    switch (part) {
                        case "":
                        case ".":
                            continue;
                        // A .. at the top is dropped, so the walk never climbs above root.
                        case "..":
                            if (!resolved.isEmpty()) {
                                resolved.remove(resolved.size() - 1);
                            }
                            continue;
                        default:
                            break;
                    }
                    resolved.add(part);
                    // Each prefix is checked as it grows, so a link in any directory is followed,
                    // not only one in the last segment.
                    Path current = resolveStoragePath(root, resolved, storageRoot).toPath();
                    if (Files.isSymbolicLink(current)) {
                        // stop following chains of more than 16 links
                        if (++linkCount > 16) {
                            return null;
                        }
                        String target;
                        try {
                            target = Files.readSymbolicLink(current).toString();
                        } catch (Exception e) {
                            return null;
                        }
                        // Such links may not sit directly at sdcard or storage. Their id must be
                        // digits with an optional -digits part, as in 12 or 12-3; anything else
                        // yields null.
                        if (StringUtils.startsWith(target, "tawcroot:link:", false)) {
                            if (Objects2.areEqual(CollectionUtils.last(resolved), StringUtils.removePrefix("/sdcard", "/"))
                                    || Objects2.areEqual(CollectionUtils.last(resolved), "storage")) {
                                return null;
                            }
                            String linkId = StringUtils.removePrefix(target, "tawcroot:link:");
                            Pattern pattern = Pattern.compile("[0-9]+(-[0-9]+)?");
                            pattern.getClass();
                            if (!pattern.matcher(linkId).matches()) {
                                return null;
                            }
                            Set names = LinkRelocator.SYSTEM_DIRS;
                            File linkDir = RootState.stateDir(root);
                            String linkName = "link/".concat(linkId);
                            File linkFile = new File(linkDir, linkName);
                            // A non-link entry is the final answer only when no segments remain
                            // and it is a readable regular file. A symlink there supplies the real
                            // target instead.
                            if (!Files.isSymbolicLink(linkFile.toPath())) {
                                if (pending.isEmpty() && Files.isRegularFile(linkFile.toPath(), LinkOption.NOFOLLOW_LINKS)
                                        && linkFile.canRead()) {
                                    return linkFile;
                                }
                                return null;
                            }
                            try {
                                target = Files.readSymbolicLink(linkFile.toPath()).toString();
                            } catch (Exception e) {
                                return null;
                            }
                        }
                        // The link's own segment is removed so its target replaces it, which makes
                        // a relative target resolve from the link's parent.
                        resolved.remove(resolved.size() - 1);
                        // An absolute target inside root restarts from root with that prefix
                        // stripped. One under storageRoot returns at once with the remaining
                        // segments appended, with no further link checks. Any other absolute
                        // target also restarts from an empty start, so resolveStoragePath still
                        // maps its sdcard and storage forms.
                        if (StringUtils.startsWith(target, "/", false)) {
                            Iterator rootIterator = rootPaths.iterator();
                            Object targetRoot;
                            String rootCandidate;
                            do {
                                if (!rootIterator.hasNext()) {
                                    targetRoot = null;
                                    break;
                                }
                                targetRoot = rootIterator.next();
                                rootCandidate = (String) targetRoot;
                            } while (!target.equals(rootCandidate) && !StringUtils.startsWith(target, rootCandidate + "/", false));
                            String targetPrefix = (String) targetRoot;
                            if (targetPrefix != null) {
                                target = StringUtils.removePrefix(target, targetPrefix);
                            } else if (StringUtils.startsWith(target, storageRoot, false)) {
                                // The pending segments joined with / form the remainder. An empty
                                // remainder means the target itself is the file.
                                String rest = CollectionUtils.joinToString(pending, "/", null, null, null, 62);
                                File storageFile;
                                if (rest.length() == 0) {
                                    storageFile = new File(target);
                                } else {
                                    storageFile = new File(target, rest);
                                }
                                if (storageFile.isFile() && storageFile.canRead()) {
                                    return storageFile;
                                }
                                return null;
                            }
                            resolved.clear();
                        }
                        // Reversing before addFirst keeps the target's segments in their own
                        // order. Example: resolved [a, l] with l pointing to ../b and pending [c]
                        // becomes resolved [a] and pending [.., b, c], ending at [b, c].
                        Iterator partIterator = CollectionUtils.reversed(splitPath(target)).iterator();
                        while (partIterator.hasNext()) {
                            pending.addFirst((String) partIterator.next());
                        }
                    }
                }
                // The last entry must be readable and a regular file in its own right, not reached
                // through a link.
                File file = resolveStoragePath(root, resolved, storageRoot);
                if (Files.isRegularFile(file.toPath(), LinkOption.NOFOLLOW_LINKS) && file.canRead()) {
                    return file;
                }
                return null;
            }
            return null;
        } catch (Throwable thrown) {
            // Checked exceptions, such as an IOException from getCanonicalPath, leave undeclared
            // through rethrowUnchecked.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Only non-empty pieces from StringUtils.split are kept, so empty pieces never become
     * segments.
     */
    public static ArrayList splitPath(String str) {
        ArrayList arrayList = new ArrayList();
        for (Object obj : StringUtils.split(str, new char[0], 0, 6)) {
            if (((String) obj).length() > 0) {
                arrayList.add(obj);
            }
        }
        return arrayList;
    }

    public static File resolveStoragePath(File root, ArrayList segments, String storageRoot) {
        // Example: [sdcard, a] becomes storageRoot + /a, [storage, x] stays /storage/x, and [etc]
        // becomes the file etc under root.
        String path = "/".concat(CollectionUtils.joinToString(segments, "/", null, null, null, 62));
        if (!path.equals("/sdcard") && !StringUtils.startsWith(path, "/sdcard/", false)) {
            if (!path.equals("/storage") && !StringUtils.startsWith(path, "/storage/", false)) {
                return new File(root, StringUtils.removePrefix(path, "/"));
            }
            return new File(path);
        }
        return new File(storageRoot.concat(StringUtils.removePrefix(path, "/sdcard")));
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves as it is. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
