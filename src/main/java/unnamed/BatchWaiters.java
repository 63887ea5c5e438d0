package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The waiters of a batch that has not finished yet. */
public final class BatchWaiters {
    public final Object lock = new Object();
    public final List waiting = new ArrayList();
}
