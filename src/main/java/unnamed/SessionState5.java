package unnamed;

import java.util.ArrayList;

/**
 * What a finished phone run leaves for the skill requests of its turn (SkillRunTracker hands it
 * out): the recorded trace and its compiled step records, the skill it followed and its outcome,
 * the revision it may promote (dispatcher: primary the RevisionConfig, secondary the base
 * ScriptTemplate, tertiary the target packages, quaternary the step records to compile), and the
 * flags that decide whether a draft may be learned from it.
 */
public final class SessionState5 {
    public final Snapshot trace;
    public final ArrayList stepRecords;
    public final Dispatcher dispatcher;
    public final boolean frozen;
    public final boolean replayOnly;
    public final PhoneSkillDocument followedSkill;
    public final boolean recordsOutcome;
    public final String outcome;
    public final String details;
    public final OutcomeContext runReference;
    public final boolean ambiguous;
    public final boolean compilesKnowledge;

    public SessionState5(Snapshot trace, ArrayList stepRecords, Dispatcher dispatcher, boolean frozen, boolean replayOnly,
            PhoneSkillDocument followedSkill, boolean recordsOutcome, String outcome, String details,
            OutcomeContext runReference, boolean ambiguous, boolean compilesKnowledge) {
        this.trace = trace;
        this.stepRecords = stepRecords;
        this.dispatcher = dispatcher;
        this.frozen = frozen;
        this.replayOnly = replayOnly;
        this.followedSkill = followedSkill;
        this.recordsOutcome = recordsOutcome;
        this.outcome = outcome;
        this.details = details;
        this.runReference = runReference;
        this.ambiguous = ambiguous;
        this.compilesKnowledge = compilesKnowledge;
    }
}
