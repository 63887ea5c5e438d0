package unnamed;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Finds tawcroot's linked names under a scan root: symbolic links whose text is
 * "tawcroot:link:" plus a token. Each one is recorded with the file that holds its content
 * (link/&lt;token&gt; in the state directory). The state directory itself is not scanned. A read
 * failure is recorded and the walk goes on; past 500 ms the callback is told once.
 */
public final class LinkScanVisitor extends SimpleFileVisitor<Path> {
    public static final String MARKER = "tawcroot:link:";

    public final LinkRelocator relocator;
    public final BooleanHolder hasIoError;
    public final List paths;
    public final BooleanHolder hasTimedOut;
    public final long startTime;
    public final Function0 callback;

    public LinkScanVisitor(LinkRelocator relocator, BooleanHolder hasIoError, List paths, BooleanHolder hasTimedOut,
            long startTime, Function0 callback) {
        this.relocator = relocator;
        this.hasIoError = hasIoError;
        this.paths = paths;
        this.hasTimedOut = hasTimedOut;
        this.startTime = startTime;
        this.callback = callback;
    }

    private void tick() {
        if (!hasTimedOut.value && System.nanoTime() - startTime > 500_000_000L) {
            hasTimedOut.value = true;
            callback.invoke();
        }
    }

    @Override
    public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) {
        tick();
        return dir.equals(relocator.stateDir) ? FileVisitResult.SKIP_SUBTREE : FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
        tick();
        if (attrs.isSymbolicLink()) {
            try {
                String text = Files.readSymbolicLink(file).toString();
                if (text.startsWith(MARKER)) {
                    String token = text.substring(MARKER.length());
                    if (LinkRelocator.NUMERIC_PATTERN.matches(token)) {
                        paths.add(new ObjectPair(file, relocator.linkPath.resolve(token)));
                    }
                }
            } catch (IOException e) {
                hasIoError.value = true;
            }
        }
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFileFailed(Path file, IOException exc) {
        hasIoError.value = true;
        return FileVisitResult.CONTINUE;
    }
}
