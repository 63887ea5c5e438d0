package unnamed;

import java.util.Collections;
import java.util.List;

/** One path that a runtime reset keeps. */
public final class KeptItem {
    public final String path;

    public KeptItem(String path) {
        this.path = path;
    }

    public final List paths() {
        return Collections.singletonList(path);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof KeptItem && ((KeptItem) other).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}
