package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Whether a queued managed skill install still counts: not cancelled, its engine authority still
 * enabled, and the runtime entry it was issued for still the live one.
 */
public final class TaskControl {
    public final RecoveryConfig owner;
    public final Function0 entryCurrent;
    public volatile boolean cancelled;

    public TaskControl(RecoveryConfig owner, Function0 entryCurrent) {
        this.owner = owner;
        this.entryCurrent = entryCurrent;
    }

    public final boolean isCurrent() {
        return !cancelled && owner.enabled && Boolean.TRUE.equals(entryCurrent.invoke());
    }
}
