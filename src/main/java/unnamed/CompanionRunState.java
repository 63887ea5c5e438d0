package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The state of one companion run on the phone (CompanionPhoneBridge): the phone controller
 * generation it began in, the tool calls it made, those still pending, and who waits for its end.
 * Read and changed on the main thread.
 */
public final class CompanionRunState {
    public final RunKey key;
    public final long generation;
    public final HashSet<String> callIds = new HashSet<>();
    public final ArrayList<ResultCallback5> endCallbacks = new ArrayList<>();
    public int pending;
    public boolean ended;
    public boolean cleanupDone;
    public boolean cleanupFailed;

    public CompanionRunState(RunKey key, long generation) {
        this.key = key;
        this.generation = generation;
    }
}
