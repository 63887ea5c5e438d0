/*
 * Resolves an absolute path inside a sandbox directory by walking it one segment at a time and
 * reading each symbolic link itself, so every link target is mapped back into the sandbox.
 * toStoragePath maps a list of walked segments to a real file: /sdcard goes to the inset
 * directory, /storage stays as it is, and everything else lives under the base directory.
 * resolveSymlinkPath keeps a queue of pending segments supplied by splitPath and pushes link
 * targets onto its front. It returns a readable regular file or null.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public abstract class StoragePathUtils {
    public static final File toStoragePath(File baseDir, ArrayList components, String insetPath) {
        // The components are joined into an absolute form such as [sdcard, DCIM, a.jpg] giving
        // /sdcard/DCIM/a.jpg.
        String joined = CollectionUtils.joinToString(components, "/", null, null, null, 62);
        String absolutePath = "/".concat(joined);

        // Only /sdcard itself or paths under /sdcard/ match, so /sdcardx falls through to the base
        // directory; /sdcard/DCIM/a.jpg becomes insetPath + /DCIM/a.jpg.
        boolean sdcarPrefix = absolutePath.equals("/sdcard") || StringUtils.startsWith(absolutePath, "/sdcard/", false);
        if (sdcarPrefix) {
            String path = StringUtils.removePrefix(absolutePath, "/sdcard");
            return new File(insetPath.concat(path));
        } else if (absolutePath.equals("/storage") || StringUtils.startsWith(absolutePath, "/storage/", false)) {
            // Paths under /storage are used as host paths without change.
            return new File(absolutePath);
        } else {
            // Everything else is relative to the sandbox, for example [etc, hosts] gives
            // baseDir/etc/hosts, and an empty list gives baseDir itself.
            String trimmed = StringUtils.removePrefix(absolutePath, "/");
            return new File(baseDir, trimmed);
        }
    }

    public static final File resolveSymlinkPath(File baseDir, String targetPath, String insetPath) {
        // Relative inputs are rejected at once; only absolute paths are resolved.
        if (!StringUtils.startsWith(targetPath, "/", false)) {
            return null;
        }

        String basePath = baseDir.getAbsolutePath();
        String canonicalPath;
        try {
            canonicalPath = baseDir.getCanonicalPath();
        } catch (IOException e) {
            // An IOException from getCanonicalPath propagates unchecked out of this method instead
            // of producing null.
            throw sneakyThrow(e);
        }
        // The absolute and canonical forms of baseDir both count as the sandbox root, so a target
        // spelled either way is recognized.
        List rootCandidates = ListOf.of(new String[]{basePath, canonicalPath});

        Object sandboxRoot = null;
        Iterator iterator = rootCandidates.iterator();
        while (true) {
            if (!iterator.hasNext()) break;
            Object candidate = iterator.next();
            String root = (String) candidate;
            boolean matchesExact = targetPath.equals(root);
            if (matchesExact) {
                sandboxRoot = candidate;
                break;
            }
            boolean matchesPrefix = StringUtils.startsWith(targetPath, root + "/", false);
            if (matchesPrefix) {
                sandboxRoot = candidate;
                break;
            }
        }

        String relativePath = (String) sandboxRoot;
        // A matched root is stripped so the rest is relative to the sandbox: with base /x/root,
        // /x/root/etc/hosts becomes /etc/hosts. Paths outside both roots stay whole, and
        // toStoragePath still places them inside the sandbox.
        String initialRemainder = relativePath != null ? StringUtils.removePrefix(targetPath, relativePath) : targetPath;

        ArrayList pathParts = splitPath(initialRemainder);
        // remainingParts is the work queue of segments still to walk, and resolved holds the
        // segments already walked.
        ObserverList remainingParts = new ObserverList(pathParts);
        ArrayList resolved = new ArrayList();
        int hops = 0;

        outer: while (true) {
            boolean empty = remainingParts.isEmpty();
            if (empty) {
                break;
            }
            Object removed = remainingParts.removeFirst();
            String part = (String) removed;

            boolean skipPart;
            // A "." segment is skipped, and ".." pops the last resolved segment but does nothing
            // when none is left, so a walk can never climb above the sandbox top.
            switch (part.hashCode()) {
                case 0:
                    if (!part.equals("")) {
                        skipPart = false;
                        break;
                    }
                    skipPart = true;
                    break;
                case 46:
                    if (!part.equals(".")) {
                        skipPart = false;
                        break;
                    }
                    skipPart = true;
                    break;
                case 1472:
                    if (part.equals("..")) {
                        if (!resolved.isEmpty()) {
                            resolved.remove(resolved.size() - 1);
                        }
                        continue outer;
                    }
                default:
                    skipPart = false;
                    break;
            }
            if (skipPart) {
            } else {
                resolved.add(part);
                // Each prefix is checked as it is built, so a link anywhere in the path is handled
                // before later segments are appended.
                File resolvedFile = toStoragePath(baseDir, resolved, insetPath);
                Path resolvedPath = resolvedFile.toPath();
                Path candidatePath = resolvedPath;
                boolean isSymlink = Files.isSymbolicLink(candidatePath);

                if (isSymlink) {
                    hops++;
                    // The counter covers the whole call, not one chain, so link loops end here:
                    // the 17th link met returns null.
                    if (hops > 16) {
                        return null;
                    }

                    try {
                        Object readSymbolicLink = Files.readSymbolicLink(resolvedPath);
                        Path link = (Path) readSymbolicLink;
                        targetPath = link.toString();
                    } catch (Exception ex3) {
                        return null;
                    }
                    // A target with this prefix names an entry in the link directory rather than a
                    // path.
                    boolean isNyaLink = StringUtils.startsWith(targetPath, "tawcroot:link:", false);
                    if (isNyaLink) {
                        String insetString = "/sdcard";
                        boolean isSdcard = Objects2.equals(CollectionUtils.join(resolved), StringUtils.removePrefix(insetString, "/")) || Objects2.equals(CollectionUtils.join(resolved), "storage");
                        // Refused when the joined resolved segments equal "sdcard" or "storage",
                        // as for such a link standing at /sdcard itself.
                        if (isSdcard) {
                            return null;
                        }

                        String linkTarget = StringUtils.removePrefix(targetPath, "tawcroot:link:");
                        String validPattern = "[0-9]+(-[0-9]+)?";
                        Pattern compiledPattern = Pattern.compile(validPattern);
                        // Only ids such as "12" or "12-3" pass, so the id can hold no separator or
                        // ".." and stays inside the link directory.
                        boolean validTarget = compiledPattern.matcher(linkTarget).matches();
                        if (!validTarget) {
                            return null;
                        }

                        Set allowedLinks = SymlinkConfig.allowedLinks;
                        File linkDir = LinkDirs.linkDir(baseDir);
                        File linkFile = new File(linkDir, "link/" + linkTarget);
                        Path linkPath = linkFile.toPath();
                        
                        boolean isSymlink2 = Files.isSymbolicLink(linkPath);
                        // An entry that is not a link counts as a final file: it is returned only
                        // when no segments remain after it, it is a regular file without following
                        // links, and it is readable.
                        if (!isSymlink2) {
                            boolean isRegularFile = Files.isRegularFile(linkPath, LinkOption.NOFOLLOW_LINKS);
                            if (remainingParts.isEmpty() && isRegularFile && linkFile.canRead()) {
                                return linkFile;
                            }
                            return null;
                        }

                        // A link entry supplies the real target, which the steps below then handle
                        // like an ordinary link target.
                        try {
                            Path readSymbolicLink = Files.readSymbolicLink(linkPath);
                            targetPath = readSymbolicLink.toString();
                        } catch (Exception ex4) {
                            return null;
                        }
                    }

                    // Drop the link segment itself, so a relative target resolves against the
                    // link's parent directory.
                    resolved.remove(resolved.size() - 1);
                    boolean isAbsolute = StringUtils.startsWith(targetPath, "/", false);
                    if (isAbsolute) {
                        Object linkRoot = null;
                        iterator = rootCandidates.iterator();
                        while (true) {
                            if (!iterator.hasNext()) break;
                            Object candidate2 = iterator.next();
                            String root2 = (String) candidate2;
                            boolean matchesExact2 = targetPath.equals(root2);
                            if (matchesExact2) {
                                linkRoot = candidate2;
                                break;
                            }
                            boolean matchesPrefix2 = StringUtils.startsWith(targetPath, root2 + "/", false);
                            if (matchesPrefix2) {
                                linkRoot = candidate2;
                                break;
                            }
                        }

                        String linkRootPath = (String) linkRoot;
                        // For a target inside the sandbox root the root is stripped, and clearing
                        // resolved below restarts the walk from the sandbox top.
                        if (linkRootPath != null) {
                            targetPath = StringUtils.removePrefix(targetPath, linkRootPath);
                        } else {
                            // A target under the inset directory is already a host path: the
                            // remaining segments are appended directly, and the normalized result
                            // must still start with insetPath, so ".." in the remainder cannot
                            // leave it.
                            boolean isInsetTarget = StringUtils.startsWith(targetPath, insetPath, false);
                            if (isInsetTarget) {
                                String remaining = CollectionUtils.joinToString(remainingParts, "/", null, null, null, 62);
                                boolean remainingEmpty = remaining.length() == 0;
                                
                                File finalTarget;
                                if (remainingEmpty) {
                                    finalTarget = new File(targetPath);
                                } else {
                                    finalTarget = new File(targetPath, remaining);
                                }
                                finalTarget = finalTarget.toPath().normalize().toFile();
                                
                                boolean isFile = finalTarget.isFile();
                                boolean isReadable = finalTarget.canRead();
                                if (isFile && isReadable && StringUtils.startsWith(finalTarget.getPath(), insetPath, false)) {
                                    return finalTarget;
                                }
                                return null;
                            }
                        }
                        // Any other absolute target is read from the sandbox top, so a link to
                        // /etc/hosts leads to baseDir/etc/hosts.
                        resolved.clear();
                    }

                    // Push the link target's parts back in their original order.
                    List targetParts = splitPath(targetPath);
                    // For example, a target a/b with remaining [c] leaves the queue as [a, b, c].
                    Iterator pathIterator = CollectionUtils.reversed(targetParts).iterator();
                    while (pathIterator.hasNext()) {
                        Object targetPart = pathIterator.next();
                        remainingParts.addFirst(targetPart);
                    }
                }
            }
        }

        // The final path is checked without following links, and only a readable regular file is
        // returned, so a directory gives null.
        File finalFile = toStoragePath(baseDir, resolved, insetPath);
        Path finalPath = finalFile.toPath();
        Path checkedPath = finalPath;
        
        boolean isRegularFile2 = Files.isRegularFile(checkedPath, LinkOption.NOFOLLOW_LINKS);
        boolean isReadable2 = finalFile.canRead();
        
        if (isRegularFile2 && isReadable2) {
            return finalFile;
        }
        return null;
    }

    public static final ArrayList splitPath(String path) {
        char[] delimiters = new char[0];
        Iterable parts = StringUtils.split(path, delimiters, 0, 6);
        ArrayList filteredParts = new ArrayList();

        Iterator iterator = parts.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            String part = (String) element;
            // Empty segments are dropped, so callers never receive "" parts.
            boolean isEmpty = part.length() == 0;
            if (!isEmpty) {
                filteredParts.add(element);
            }
        }
        return filteredParts;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
