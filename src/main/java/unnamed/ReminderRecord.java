package unnamed;

/**
 * Mutable record whose fields start at false, 0 and null until assigned.
 */
public final class ReminderRecord {
    public boolean cancelled;
    public boolean delivered;
    public long fireAtMs;
    public String label;
}
