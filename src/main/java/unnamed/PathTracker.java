/*
 * Pairs a path with an entries list and a visited set, both empty at construction.
 */
package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PathTracker {
    public final List entries;
    public final Path path;
    public final Set visited;

    public PathTracker(Path path) {
        final ArrayList arrayList = new ArrayList();
        final HashSet hashSet = new HashSet();
        // Throws NullPointerException on a null path before any field is assigned.
        path.getClass();
        this.path = path;
        this.entries = arrayList;
        this.visited = hashSet;
    }
}
