package unnamed;

import java.util.List;

/**
 * The record of a compiled trace: the screen, the run's plan result, the script template compiled
 * from it (null when compiling failed, with the failure reason), its logs and whether it must wait.
 */
public final class StepRecord {
    public final AppState screen;
    public final PhonePlanResult snapshot;
    public final ScriptTemplate template;
    public final CompileFailureReason failure;
    public final boolean resolved;
    public final List logs;
    public final boolean waitRequired;

    public StepRecord(AppState screen, PhonePlanResult snapshot, ScriptTemplate template, CompileFailureReason failure,
            boolean resolved, List logs, boolean waitRequired) {
        this.screen = screen;
        this.snapshot = snapshot;
        this.template = template;
        this.failure = failure;
        this.resolved = resolved;
        this.logs = logs;
        this.waitRequired = waitRequired;
    }

    /** Defaults: resolved when nothing failed, no logs, no wait. */
    public StepRecord(AppState screen, PhonePlanResult snapshot, ScriptTemplate template, CompileFailureReason failure, int defaults) {
        this(screen, snapshot, template, failure, failure == null, java.util.Collections.emptyList(), false);
    }
}
