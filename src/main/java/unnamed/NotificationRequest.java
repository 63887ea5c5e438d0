package unnamed;

/**
 * One chat notification as the "show" call asks for it: the group (tag) and key (id) it is posted
 * under, its channel (attention or done), the texts shown unlocked (title, text, bigText) and on
 * the lock screen (summary), the session it opens on a tap, and whether it carries the
 * approve/reject actions.
 */
public final class NotificationRequest {
    public final String group;
    public final String key;
    public final boolean attention;
    public final String title;
    public final String text;
    public final String summary;
    public final String session;
    public final String host;
    public final String kind;
    public final String event;
    public final boolean hasActions;
    public final String bigText;

    public NotificationRequest(String group, String key, boolean attention, String title, String text,
            String summary, String session, String host, String kind, String event, boolean hasActions,
            String bigText) {
        this.group = group;
        this.key = key;
        this.attention = attention;
        this.title = title;
        this.text = text;
        this.summary = summary;
        this.session = session;
        this.host = host;
        this.kind = kind;
        this.event = event;
        this.hasActions = hasActions;
        this.bigText = bigText;
    }
}
