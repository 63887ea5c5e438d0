package unnamed;

import java.util.ArrayList;

/** The intervals the user waited during an upload; disabled when they are not recorded. */
public final class WaitLog {
    public boolean disabled;
    public final ArrayList intervals = new ArrayList();
}
