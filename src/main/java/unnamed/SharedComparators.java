package unnamed;

import java.util.Comparator;

/** Kind 4: bind mounts with the longest guest path first, so the most specific mount matches first. */
public final class SharedComparators implements Comparator {
    public final int kind;

    public SharedComparators(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        return Integer.compare(((UloadData) b).guest.length(), ((UloadData) a).guest.length());
    }
}
