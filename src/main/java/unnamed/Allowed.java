package unnamed;

/** The action may go on; status tells how ("allowed", "confirmed", "confirmed-app", "confirmed-task"). */
public final class Allowed implements PolicyDecision {
    public final String status;

    public Allowed(String status) {
        this.status = status;
    }
}
