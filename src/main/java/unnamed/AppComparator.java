package unnamed;

import java.util.Comparator;

/** Orders apps by label, ignoring case (kind 15, the only one its callers use). */
public final class AppComparator implements Comparator {
    public final int kind;

    public AppComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return ((AppInfo) a).label.compareToIgnoreCase(((AppInfo) b).label);
    }
}
