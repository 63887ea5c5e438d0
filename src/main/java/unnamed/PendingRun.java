package unnamed;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;

/**
 * A skill run whose result is still to be taken: the skill reads recorded in it, the ranges of
 * steps they cover, the task owner whose recording it is (null when none), the future of its
 * result and whether the result was taken.
 */
public final class PendingRun {
    public final ArrayList entries = new ArrayList();
    public final ArrayList<ReadCursor> cursors = new ArrayList<>();
    public final CompletableFuture future = new CompletableFuture();
    public TaskOwner requestId;
    public boolean taken;
}
