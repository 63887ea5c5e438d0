package unnamed;

/** The phone's single self-check slot, held from a start until its cleanup. */
public final class SelfCheckLease {
    public final long acquiredAt;

    public SelfCheckLease(long acquiredAt) {
        this.acquiredAt = acquiredAt;
    }
}
