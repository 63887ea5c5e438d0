package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.UUID;

/**
 * One run of the phone trace self-check: the engine session that started it (token, compared by
 * identity), the lease it holds, when it started, the handle the app names it by, its terminal
 * status (state, null while running) and end time, whether a cancel was asked for, the trace ids
 * of its reads (and which of them were persisted), how many reads completed and how many trace
 * writes are still pending.
 */
public final class ActiveCall {
    public final Object token;
    public final SelfCheckLease lease;
    public final long startMs;
    public final String runHandle;
    public String state;
    public Long finishedAt;
    public boolean cancelled;
    public final ArrayList traceIds = new ArrayList();
    public final LinkedHashSet persistedTraceIds = new LinkedHashSet();
    public int completedReads;
    public int pendingWrites;
    public final TaskHandle task = new TaskHandle();
    /** How many screen reads a run makes, and how far apart. */
    public static final int READS = 3;
    public static final long READ_INTERVAL_MS = 500;

    public ActiveCall(Object token, SelfCheckLease lease, long startMs) {
        this.token = token;
        this.lease = lease;
        this.startMs = startMs;
        this.runHandle = UUID.randomUUID().toString();
    }

    /** A run counts as active until it has ended and its trace writes are done. */
    public boolean isActive() {
        return finishedAt == null || pendingWrites != 0;
    }

    /** A cancel can still be asked for while the run has neither ended nor been cancelled. */
    public boolean isCancellable() {
        return !cancelled && finishedAt == null;
    }

    /** The run as its readers see it. */
    public java.util.Map<String, Object> map() {
        java.util.Map<String, Object> map = new java.util.LinkedHashMap<>();
        map.put("run_handle", runHandle);
        map.put("state", state != null ? state : "running");
        map.put("cancelled", cancelled);
        map.put("reads", completedReads);
        map.put("trace_ids", new ArrayList(traceIds));
        return map;
    }
}
