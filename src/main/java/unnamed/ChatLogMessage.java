package unnamed;

/** One message of the chat panel's log: its text and whether the user sent it. */
public final class ChatLogMessage {
    public final boolean isOutgoing;
    public final String text;

    public ChatLogMessage(boolean isOutgoing, String text) {
        this.isOutgoing = isOutgoing;
        this.text = text;
    }
}
