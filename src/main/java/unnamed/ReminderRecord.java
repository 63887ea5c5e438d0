package unnamed;

/**
 * Mutable record whose fields start at false, 0 and null until assigned.
 */
public final class ReminderRecord {
    public boolean cancelled;
    public boolean delivered;
    public long fireAtMs;
    public String label;
    /** The pet's hold: tucked half past the screen edge, snapping there, last active time. */
    public boolean tucked;
    public boolean snapping;
    public long lastActiveAt;
}
