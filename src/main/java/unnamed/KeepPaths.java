package unnamed;

import java.util.LinkedHashSet;
import java.util.List;

public final class KeepPaths {
    private KeepPaths() {
    }

    /** The runtime-relative paths a reset keeps, in order, without repeats. */
    public static LinkedHashSet fromList(List keep) {
        LinkedHashSet kept = new LinkedHashSet();
        for (Object path : keep) {
            if (path instanceof String && !((String) path).isEmpty()) {
                kept.add(new KeptItem((String) path));
            }
        }
        return kept;
    }
}
