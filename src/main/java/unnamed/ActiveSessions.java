package unnamed;

/** The sessions running now; the current one, if any, blocks what would interrupt it. */
public final class ActiveSessions {
    public static volatile ActiveSessions instance;

    public volatile SessionInfo current;

    public final SessionInfo current() {
        return current;
    }

    /** Why the session blocks: what it is doing, named for the user. */
    public final String describe(SessionInfo session) {
        return session.activity != null ? session.activity : session.id;
    }
}
