package unnamed;

/** Whether a queued task is still waiting or was claimed by a runner. */
public enum TaskClaimState {
    QUEUED,
    CLAIMED
}
