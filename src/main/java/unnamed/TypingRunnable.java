package unnamed;

/** Ends the chat panel's typing bubble when its timeout is reached (kind 0). */
public final class TypingRunnable implements Runnable {
    public final ChatPanelView panel;
    public final int kind;

    public TypingRunnable(ChatPanelView panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public void run() {
        ChatPanelView.clearTyping(this.panel);
    }
}
