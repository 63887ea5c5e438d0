package unnamed;

/**
 * The owner that holds the native-media plug-in: its id, the generation and lease it activated
 * with (every later call must repeat all three), and the title its microphone indicator shows.
 */
public final class OwnerLease {
    public final Integer generation;
    public final String owner;
    public final String lease;
    public final String title;

    public OwnerLease(Integer generation, String owner, String lease, String title) {
        this.generation = generation;
        this.owner = owner;
        this.lease = lease;
        this.title = title;
    }

    @Override
    public String toString() {
        return "OwnerLease(owner=" + this.owner + ", generation=" + this.generation + ", title=" + this.title + ")";
    }
}
