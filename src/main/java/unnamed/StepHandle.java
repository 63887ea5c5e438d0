package unnamed;

/** A handle on one recorded step: its session's key and id, and the step's index. */
public final class StepHandle {
    public final SnapshotOwner ownerKey;
    public final long entryId;
    public final int index;

    public StepHandle(SnapshotOwner ownerKey, long entryId, int index) {
        this.ownerKey = ownerKey;
        this.entryId = entryId;
        this.index = index;
    }
}
