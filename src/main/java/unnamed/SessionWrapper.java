package unnamed;

public final class SessionWrapper extends MessageBuilderBase implements mt4 {
    public SessionWrapper(GeneratedMessage2 message) {
        super(message);
    }
}
