package unnamed;

/** The text taken for a node of a window, with the window's id. */
public final class TextRecord {
    public final int windowId;
    public final String text;

    public TextRecord(int windowId, String text) {
        this.windowId = windowId;
        this.text = text;
    }
}
