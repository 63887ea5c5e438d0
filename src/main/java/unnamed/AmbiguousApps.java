package unnamed;

import java.util.List;

/** The apps a name matches when it matches more than one. */
public final class AmbiguousApps {
    public final List apps;

    public AmbiguousApps(List apps) {
        this.apps = apps;
    }
}
