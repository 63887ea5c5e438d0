package unnamed;

/** Open a text message draft to recipient (may be null) with body. */
public final class SmsDraftAction implements LaunchAction {
    public final String recipient;
    public final String body;

    public SmsDraftAction(String recipient, String body) {
        this.recipient = recipient;
        this.body = body;
    }
}
