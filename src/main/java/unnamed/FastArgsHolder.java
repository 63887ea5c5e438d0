package unnamed;

/** The checked arguments of prepareSkillReplay: the skill and revision, the session and the app of slot app1. */
public final class FastArgsHolder {
    public final int uid;
    public final String skillId;
    public final String revision;
    public final String sessionId;
    public final String packageName;

    public FastArgsHolder(int uid, String skillId, String revision, String sessionId, String packageName) {
        this.uid = uid;
        this.skillId = skillId;
        this.revision = revision;
        this.sessionId = sessionId;
        this.packageName = packageName;
    }
}
