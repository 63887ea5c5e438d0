package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * What skills.list reports: the saved skills, the pending drafts, skills installed without a
 * record (legacy) and removed skills that still have archived versions.
 */
public final class SkillIndex {
    public final ArrayList saved;
    public final List drafts;
    public final List legacy;
    public final List archived;

    public SkillIndex(ArrayList saved, List drafts, List legacy, List archived) {
        this.saved = saved;
        this.drafts = drafts;
        this.legacy = legacy;
        this.archived = archived;
    }
}
