package unnamed;

/** A bridge session the app holds with the runtime, known by its id. */
public final class BridgeSession {
    public final String id;

    public BridgeSession(String id) {
        this.id = id;
    }
}
