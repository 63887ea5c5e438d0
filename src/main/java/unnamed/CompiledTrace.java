package unnamed;

import java.util.List;
import java.util.Map;

/**
 * A trace compiled from a run: its record, the parameters it takes, the expectation and wait
 * per step, and the node sources seen before and after it.
 */
public final class CompiledTrace {
    public final StepRecord record;
    public final List inputs;
    public final Map expects;
    public final Map waits;
    public final List sourcesBefore;
    public final List sourcesAfter;

    public CompiledTrace(StepRecord record, List inputs, Map expects, Map waits, List sourcesBefore, List sourcesAfter) {
        this.record = record;
        this.inputs = inputs;
        this.expects = expects;
        this.waits = waits;
        this.sourcesBefore = sourcesBefore;
        this.sourcesAfter = sourcesAfter;
    }
}
