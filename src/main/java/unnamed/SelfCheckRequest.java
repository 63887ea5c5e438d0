package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A phone self-check's target session as its target activity finds it: PhoneSelfCheckTargetActivity
 * looks its launch key up here when it is created, and TaskCallable advances its phase only while
 * the activity still holds this same request.
 */
public final class SelfCheckRequest {
    private static final ConcurrentHashMap<String, SelfCheckRequest> OPEN = new ConcurrentHashMap<>();

    public final SelfCheckSession session;

    private SelfCheckRequest(SelfCheckSession session) {
        this.session = session;
    }

    /** Opens the session's request under its key, until it is closed. */
    public static SelfCheckRequest open(SelfCheckSession session) {
        SelfCheckRequest request = new SelfCheckRequest(session);
        OPEN.put(session.sessionKey, request);
        return request;
    }

    /** The open request of the key, or null. */
    public static SelfCheckRequest forKey(String key) {
        return key != null ? OPEN.get(key) : null;
    }

    public void close() {
        OPEN.remove(session.sessionKey, this);
    }
}
