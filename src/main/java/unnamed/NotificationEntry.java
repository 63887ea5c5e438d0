package unnamed;

/**
 * A shown notification that carries the approve/reject actions. {@link #decision} is set when one
 * of its actions was pressed ("allowed-once" or "rejected") and holds until the result of that
 * action comes back.
 */
public final class NotificationEntry {
    public final NotificationRequest data;
    public final long when;
    public volatile String decision;

    public NotificationEntry(NotificationRequest data, long when) {
        this.data = data;
        this.when = when;
    }
}
