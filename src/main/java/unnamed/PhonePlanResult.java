/*
 * Immutable result of a phone plan run: an outcome code, where it stopped, candidates, a screen
 * string, per-step results, an optional message, a source-read-denied flag and warnings. toMap
 * turns it into an ordered map with snake_case keys, nesting each candidate's own map and a map
 * built per step. The mask constructor and copy$default fill omitted arguments from defaults or
 * from an existing result, one bit per field.
 */
package unnamed;

import kotlin.collections.EmptyList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class PhonePlanResult {
    /**
     * Must be non-null: hashCode calls its hashCode and toMap its code().
     */
    public final ErrorCode outcome;
    public final Integer stoppedAt;
    public final List<Candidate> candidates;
    public final String screen;
    public final List<PlanStepResult> steps;
    public final String message;
    public final boolean sourceReadDenied;
    /**
     * Must be non-null, as must candidates and steps, since toMap iterates them and hashCode
     * hashes warnings directly.
     */
    public final List<String> warnings;

    public PhonePlanResult(ErrorCode outcome, Integer stoppedAt, List<Candidate> candidates, String screen, List<PlanStepResult> steps, String message, boolean sourceReadDenied, List<String> warnings) {
        this.outcome = outcome;
        this.stoppedAt = stoppedAt;
        this.candidates = candidates;
        this.screen = screen;
        this.steps = steps;
        this.message = message;
        this.sourceReadDenied = sourceReadDenied;
        this.warnings = warnings;
    }

    @Override
    public String toString() {
        return "PhonePlanResult(outcome=" + outcome + ", stoppedAt=" + stoppedAt + ", candidates=" + candidates + ", screen=" + screen + ", steps=" + steps + ", message=" + message + ", sourceReadDenied=" + sourceReadDenied + ", warnings=" + warnings + ')';
    }


    public final ErrorCode getOutcome() {
        return outcome;
    }


    public final List<PlanStepResult> getSteps() {
        return steps;
    }


    @Override
    public int hashCode() {
        // Folds fields in declaration order, multiplying by 31 at each step and counting a null
        // nullable field as 0; warnings is added last with no further multiply.
        int result = outcome.hashCode() * 31;
        result = HashCombiner.combineList((result + (stoppedAt == null ? 0 : stoppedAt.hashCode())) * 31, 31, candidates);
        result = HashCombiner.combineList((result + (screen == null ? 0 : screen.hashCode())) * 31, 31, steps);
        result = HashUtils.combine((result + (message == null ? 0 : message.hashCode())) * 31, 31, sourceReadDenied);
        return warnings.hashCode() + result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PhonePlanResult)) return false;
        PhonePlanResult that = (PhonePlanResult) other;
        // Outcome is compared by reference; every other field except the boolean goes through
        // Equality.areEqual.
        if (outcome != that.outcome) return false;
        if (!Equality.areEqual(stoppedAt, that.stoppedAt)) return false;
        if (!Equality.areEqual(candidates, that.candidates)) return false;
        if (!Equality.areEqual(screen, that.screen)) return false;
        if (!Equality.areEqual(steps, that.steps)) return false;
        if (!Equality.areEqual(message, that.message)) return false;
        if (sourceReadDenied != that.sourceReadDenied) return false;
        if (!Equality.areEqual(warnings, that.warnings)) return false;
        return true;
    }

    public final LinkedHashMap<String, Object> toMap() {

        String outcomeStr = outcome.code();

        List<Object> candidatesItems = new ArrayList<>(CollectionUtils.sizeOrDefault(candidates));
        for (Candidate item : candidates) {
            candidatesItems.add(item.toMap());
        }

        List<Object> stepsItems = new ArrayList<>(CollectionUtils.sizeOrDefault(steps));
        for (PlanStepResult item : steps) {
            SkillNode resolvedVal = item.resolved;
            // A step with no resolved node gets a null resolved entry rather than losing the key.
            LinkedHashMap mapped = resolvedVal != null ? ResolvedMapper.toMap(resolvedVal) : null;
            // These eight keys are always present in this order; waitedFor must be non-null
            // because its wireName is read.
            LinkedHashMap<String, Object> nested = MapUtils.linkedMapOf(
                    new ObjectPair("step", item.step),
                    new ObjectPair("", item.action),
                    new ObjectPair("resolved", mapped),
                    new ObjectPair("resolve_ms", item.resolveMs),
                    new ObjectPair("act_ms", item.actMs),
                    new ObjectPair("wait_ms", item.waitMs),
                    new ObjectPair("waited_for", item.waitedFor.wireName()),
                    new ObjectPair("skipped", item.skipped)
            );
            // Only an incomplete step is marked.
            if (!item.completed) {
                nested.put("completed", Boolean.FALSE);
            }
            // Optional entries are added only when set, so a completed step with neither text nor
            // output keeps exactly eight keys.
            if (item.textParameter != null) {
                nested.put("text_parameter", item.textParameter);
            }
            if (item.output != null) {
                nested.put("output", item.output);
            }
            stepsItems.add(nested);
        }

        // stopped_at and screen are always written, even as null, while sourceReadDenied never
        // appears in the map.
        LinkedHashMap<String, Object> result = MapUtils.linkedMapOf(
                new ObjectPair("outcome", outcomeStr),
                new ObjectPair("stopped_at", stoppedAt),
                new ObjectPair("candidates", candidatesItems),
                new ObjectPair("screen", screen),
                new ObjectPair("steps", stepsItems)
        );
        if (message != null) {
            result.put("message", message);
        }
        // An empty warnings list is left out entirely rather than written as an empty list.
        if (!warnings.isEmpty()) {
            result.put("warnings", warnings);
        }
        return result;
    }

    /**
     * Defaulting constructor: bits 4, 8, 16, 32, 64 and 128 replace candidates, screen, steps,
     * message, sourceReadDenied and warnings with an empty list, null or false, while outcome and
     * stoppedAt are always taken as given. For example, mask 4|128 = 132 yields empty candidates
     * and warnings, with everything else passed through.
     */
    public PhonePlanResult(ErrorCode outcome, Integer stoppedAt, List candidates, String screen, List steps, String message, boolean sourceReadDenied, List warnings, int mask) {
        this(outcome, stoppedAt, (mask & 4) != 0 ? EmptyList.INSTANCE : candidates, (mask & 8) != 0 ? null : screen, (mask & 16) != 0 ? EmptyList.INSTANCE : steps, (mask & 32) != 0 ? null : message, (mask & 64) != 0 ? false : sourceReadDenied, (mask & 128) != 0 ? EmptyList.INSTANCE : warnings);
    }

    /**
     * Each set bit from 1 to 128 takes that field from the original instead of the argument, with
     * bits in field order, so mask 255 reproduces the original exactly.
     */
    public static PhonePlanResult copy$default(PhonePlanResult original, ErrorCode outcome, Integer stoppedAt, List candidates, String screen, List steps, String message, List warnings, int mask) {
        if ((mask & 1) != 0) {
            outcome = original.outcome;
        }
        if ((mask & 2) != 0) {
            stoppedAt = original.stoppedAt;
        }
        if ((mask & 4) != 0) {
            candidates = original.candidates;
        }
        if ((mask & 8) != 0) {
            screen = original.screen;
        }
        if ((mask & 16) != 0) {
            steps = original.steps;
        }
        if ((mask & 32) != 0) {
            message = original.message;
        }
        // Unless bit 64 keeps the original flag, the copy is marked as source-read denied.
        boolean sourceReadDenied = (mask & 64) != 0 ? original.sourceReadDenied : true;
        if ((mask & 128) != 0) {
            warnings = original.warnings;
        }
        return new PhonePlanResult(outcome, stoppedAt, candidates, screen, steps, message, sourceReadDenied, warnings);
    }
}
