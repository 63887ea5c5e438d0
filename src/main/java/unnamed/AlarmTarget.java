package unnamed;

/** What an alarm fires for: the reminder's id, used as the alarm's data. */
public final class AlarmTarget {
    public final String id;

    public AlarmTarget(String id) {
        this.id = id;
    }
}
