package unnamed;

import java.io.File;
import java.util.Comparator;

/** Comparators of several callers, chosen by kind. Kind 7: files by name (FilesPlugin's listing). */
public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 24:
                // Windows from the top layer down.
                return Integer.compare(((android.view.accessibility.AccessibilityWindowInfo) second).getLayer(), ((android.view.accessibility.AccessibilityWindowInfo) first).getLayer());
            case 7:
                return ((File) first).getName().compareTo(((File) second).getName());
            default:
                throw new IllegalStateException("SortComparator kind " + this.kind);
        }
    }
}
