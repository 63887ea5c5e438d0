package unnamed;

/** The phone was taken: the owner to act under, and whether this try started the hold. */
public final class TouchAccepted implements TouchOutcome {
    public final TaskOwner owner;
    public final boolean started;

    public TouchAccepted(TaskOwner owner, boolean started) {
        this.owner = owner;
        this.started = started;
    }
}
