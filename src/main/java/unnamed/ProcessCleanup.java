package unnamed;

/**
 * The end of a runtime process cleanup: complete when nothing of the runtime remains and every
 * process could be observed; whether runtime identities remain; whether proot temporary
 * directories may be pruned.
 */
public final class ProcessCleanup {
    public final boolean complete;
    public final boolean identitiesRemain;
    public final boolean tempPruneSafe;

    public ProcessCleanup(boolean complete, boolean identitiesRemain, boolean tempPruneSafe) {
        this.complete = complete;
        this.identitiesRemain = identitiesRemain;
        this.tempPruneSafe = tempPruneSafe;
    }
}
