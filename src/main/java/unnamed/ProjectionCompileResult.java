package unnamed;

import java.util.Map;

/** What compileSteps gives: the script template, the expectation per step and the wait per step. */
public final class ProjectionCompileResult {
    public final ScriptTemplate script;
    public final Map baseExpectations;
    public final Map changeFallbacks;

    public ProjectionCompileResult(ScriptTemplate script, Map baseExpectations, Map changeFallbacks) {
        this.script = script;
        this.baseExpectations = baseExpectations;
        this.changeFallbacks = changeFallbacks;
    }
}
