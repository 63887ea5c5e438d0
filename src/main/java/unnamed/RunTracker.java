package unnamed;

import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.jvm.functions.Function1;

// Tracks companion skill runs; PhoneControl.runTracker holds it.
public final class RunTracker {
    private final LinkedHashMap<String, TrackedRun> runs = new LinkedHashMap<>();
    /** Told of every posted RunUpdate. */
    public final CopyOnWriteArrayList<Function1> listeners = new CopyOnWriteArrayList<>();

    /** The run of the session, created on first use. */
    public final synchronized TrackedRun startRun(String sessionId, String runId) {
        String key = sessionId + "\u0000" + runId;
        TrackedRun run = runs.get(key);
        if (run == null) {
            run = new TrackedRun(sessionId, runId);
            runs.put(key, run);
        }
        return run;
    }

    /** Ends the run with the reason and stops tracking it; null when it was not tracked. */
    public final synchronized TrackedRun endRun(String sessionId, String runId, String reason) {
        TrackedRun run = runs.remove(sessionId + "\u0000" + runId);
        if (run != null) {
            run.endReason = reason;
        }
        return run;
    }

    public final void post(TrackedRun run, RunUpdate update) {
        for (Function1 listener : listeners) {
            listener.invoke(update);
        }
    }
}
