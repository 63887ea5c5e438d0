package unnamed;

/** A confirmation the overlay waits for; answered at most once. */
public final class PendingConfirm {
    public final String id;
    public volatile Boolean answer;

    public PendingConfirm(String id) {
        this.id = id;
    }
}
