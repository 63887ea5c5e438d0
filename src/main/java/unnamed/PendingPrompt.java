package unnamed;

/** A prompt waiting for the user: its id, host, session and the event it answers. */
public final class PendingPrompt {
    public final String id;
    public final String host;
    public final String sessionId;
    public final PromptEvent event;

    public PendingPrompt(String id, String host, String sessionId, PromptEvent event) {
        this.id = id;
        this.host = host;
        this.sessionId = sessionId;
        this.event = event;
    }
}
