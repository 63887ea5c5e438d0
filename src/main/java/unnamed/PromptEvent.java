package unnamed;

/** The event a prompt answers: its id, token and kind, as the host sent them. */
public final class PromptEvent {
    public final String eventId;
    public final String token;
    public final String kind;

    public PromptEvent(String eventId, String token, String kind) {
        this.eventId = eventId;
        this.token = token;
        this.kind = kind;
    }
}
