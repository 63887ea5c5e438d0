package unnamed;

/**
 * An ask the pet has sent and not yet handed over: commit hands it to the companion, cancel
 * withdraws it. Both run on the overlay's background thread.
 */
public final class PetRequest {
    public final String text;
    public final Runnable commit;
    public final Runnable cancel;

    public PetRequest(String text, Runnable commit, Runnable cancel) {
        this.text = text;
        this.commit = commit;
        this.cancel = cancel;
    }
}
