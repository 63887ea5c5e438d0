package unnamed;

/** What a bubble shows: its text, an optional detail, and a shorter fallback line without one. */
public final class ChatMessage {
    public final String text;
    public final MessageDetail detail;
    public final String fallback;

    public ChatMessage(String text, MessageDetail detail, String fallback) {
        this.text = text;
        this.detail = detail;
        this.fallback = fallback;
    }
}
