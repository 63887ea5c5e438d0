package unnamed;

/** A recent chat published as a launcher shortcut: its session id, title and host. */
public final class ShortcutEntry {
    public final String id;
    public final String title;
    public final String host;

    public ShortcutEntry(String id, String title, String host) {
        this.id = id;
        this.title = title;
        this.host = host;
    }
}
