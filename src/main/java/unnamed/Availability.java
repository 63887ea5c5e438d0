package unnamed;

/** Whether a phone screen can be worked on now, and why not when it can't. */
public final class Availability {
    public final boolean available;
    public final String reason;

    public Availability(boolean available, String reason) {
        this.available = available;
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "Availability(available=" + available + ", reason=" + reason + ")";
    }
}
