package unnamed;

import java.io.File;
import java.util.Comparator;

/** Comparators of listed files, chosen by kind. Kind 11: newest first (LinkPlugin's arrivals). */
public final class ListedFileComparator implements Comparator {
    public final int kind;

    public ListedFileComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 11:
                return Long.compare(((File) second).lastModified(), ((File) first).lastModified());
            default:
                throw new IllegalStateException("ListedFileComparator kind " + this.kind);
        }
    }
}
