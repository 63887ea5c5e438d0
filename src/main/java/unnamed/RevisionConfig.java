package unnamed;

/** The revision a run may promote: whether revising is on, and the read stamp of the skill whose script it revises. */
public final class RevisionConfig {
    public final boolean enabled;
    public final PhoneSkillReadStamp id;

    public RevisionConfig(boolean enabled, PhoneSkillReadStamp id) {
        this.enabled = enabled;
        this.id = id;
    }
}
