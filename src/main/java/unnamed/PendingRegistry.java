package unnamed;

import java.util.ArrayList;

/**
 * The deferreds still waiting to be settled; a batch is taken off under lock once it settles.
 */
public final class PendingRegistry {
    public final Object lock = new Object();
    public final ArrayList pending = new ArrayList();
}
