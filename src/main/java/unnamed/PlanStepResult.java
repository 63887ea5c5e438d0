package unnamed;

import java.util.List;

/**
 * The result of one executed plan step: what ran, what it resolved, how long it took, the package
 * in front afterwards and the sources and expectations observed around it.
 */
public final class PlanStepResult {
    public final int step;
    public final String action;
    public final SkillNode resolved;
    public final String textParameter;
    public final Object output;
    public final String packageAfter;
    public final Long resolveMs;
    public final Long actMs;
    public final Long waitMs;
    public final ReadState waitedFor;
    public final boolean skipped;
    public final boolean completed;
    public final Condition satisfiedExpect;
    public final String inputLabel;
    public final Boolean targetSensitive;
    public final Boolean expectMetAtDispatch;
    /** The step's target can be recorded as a selector. */
    public final boolean targetRecordable;
    /** The condition a wait step met, when it met one. */
    public final Condition satisfiedUntil;
    public final List projectionConflicts;
    public final List localActions;
    public final List sourcesBefore;
    public final List extraSources;
    public final List expectCandidates;
    public final List sourcesAfter;

    public PlanStepResult(int step, String action, SkillNode resolved, String textParameter, Object output, String packageAfter,
            Long resolveMs, Long actMs, Long waitMs, ReadState waitedFor, boolean skipped, boolean completed,
            Condition satisfiedExpect, String inputLabel, Boolean targetSensitive, Boolean expectMetAtDispatch, boolean targetRecordable, Condition satisfiedUntil,
            List projectionConflicts, List localActions, List sourcesBefore, List extraSources, List expectCandidates, List sourcesAfter) {
        this.step = step;
        this.action = action;
        this.resolved = resolved;
        this.textParameter = textParameter;
        this.output = output;
        this.packageAfter = packageAfter;
        this.resolveMs = resolveMs;
        this.actMs = actMs;
        this.waitMs = waitMs;
        this.waitedFor = waitedFor;
        this.skipped = skipped;
        this.completed = completed;
        this.satisfiedExpect = satisfiedExpect;
        this.inputLabel = inputLabel;
        this.targetSensitive = targetSensitive;
        this.expectMetAtDispatch = expectMetAtDispatch;
        this.targetRecordable = targetRecordable;
        this.satisfiedUntil = satisfiedUntil;
        this.projectionConflicts = projectionConflicts;
        this.localActions = localActions;
        this.sourcesBefore = sourcesBefore;
        this.extraSources = extraSources;
        this.expectCandidates = expectCandidates;
        this.sourcesAfter = sourcesAfter;
    }

    public final boolean isTargetRecordable() {
        return targetRecordable;
    }

    public final Condition getSatisfiedUntil() {
        return satisfiedUntil;
    }

    /**
     * A copy with the given values; a null value keeps the step's own. The step number, the
     * satisfied expectation, the input label, the dispatch flags, whether the target is recordable and
     * the condition met are always kept. The mask of the data class's
     * copy is accepted for the callers' form; the nulls say what is kept.
     */
    public static PlanStepResult copyWith(PlanStepResult source, String action, SkillNode resolved, String textParameter, Object output,
            String packageAfter, Long resolveMs, Long actMs, Long waitMs, ReadState waitedFor, Boolean skipped, Boolean completed,
            List projectionConflicts, List localActions, List sourcesBefore, List extraSources, List expectCandidates,
            List sourcesAfter, int mask) {
        return new PlanStepResult(source.step,
                action != null ? action : source.action,
                resolved != null ? resolved : source.resolved,
                textParameter != null ? textParameter : source.textParameter,
                output != null ? output : source.output,
                packageAfter != null ? packageAfter : source.packageAfter,
                resolveMs != null ? resolveMs : source.resolveMs,
                actMs != null ? actMs : source.actMs,
                waitMs != null ? waitMs : source.waitMs,
                waitedFor != null ? waitedFor : source.waitedFor,
                skipped != null ? skipped : source.skipped,
                completed != null ? completed : source.completed,
                source.satisfiedExpect,
                source.inputLabel,
                source.targetSensitive,
                source.expectMetAtDispatch,
                source.targetRecordable,
                source.satisfiedUntil,
                projectionConflicts != null ? projectionConflicts : source.projectionConflicts,
                localActions != null ? localActions : source.localActions,
                sourcesBefore != null ? sourcesBefore : source.sourcesBefore,
                extraSources != null ? extraSources : source.extraSources,
                expectCandidates != null ? expectCandidates : source.expectCandidates,
                sourcesAfter != null ? sourcesAfter : source.sourcesAfter);
    }
}
