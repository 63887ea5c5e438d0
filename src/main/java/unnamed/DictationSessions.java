package unnamed;

import java.util.HashSet;

/**
 * Registry of dictation session ids. {@link #active} is true while any id is held.
 */
public abstract class DictationSessions {

    public static boolean active;

    public static int lastId;
    public static VoiceToken pendingSession;

    public static final HashSet<Integer> activeIds = new HashSet<Integer>();

    /**
     * Releases a pending "dictation" hold, if any, and hands out a new active id.
     */
    public static int acquireId() {
        // The pending hold is cleared before it is revoked, so a second call finds nothing to
        // revoke.
        VoiceToken pendingSession = DictationSessions.pendingSession;
        DictationSessions.pendingSession = null;
        if (pendingSession != null) ((NativeMediaPlugin) pendingSession.plugin).revokeOwner("dictation");
        active = true;
        // lastId only grows, so ids are not reused unless the int wraps around.
        int id = ++lastId;
        activeIds.add(id);
        return id;
    }

    /**
     * Releases an id; {@link #active} turns false once no id is left.
     */
    public static void releaseId(int id) {
        activeIds.remove(Integer.valueOf(id));
        // Releasing an unknown id is harmless; active is recomputed from the remaining ids.
        active = !activeIds.isEmpty();
    }
}
