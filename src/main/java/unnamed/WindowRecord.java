package unnamed;

/** One recorded event of a window: the event, its text and when it was seen. */
public final class WindowRecord {
    public final Object window;
    public final String text;
    public final long timestamp;

    public WindowRecord(Object window, String text, long timestamp) {
        this.window = window;
        this.text = text;
        this.timestamp = timestamp;
    }
}
