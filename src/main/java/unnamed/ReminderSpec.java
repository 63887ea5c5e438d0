package unnamed;

/** When a reminder is due, in wall-clock milliseconds. */
public final class ReminderSpec {
    public final long triggerAtMillis;

    public ReminderSpec(long triggerAtMillis) {
        this.triggerAtMillis = triggerAtMillis;
    }
}
