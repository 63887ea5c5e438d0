package unnamed;

/** A skill revision compiled from a recorded run: its script. */
public final class RevisionSuccess implements BuildResult {
    public final ScriptTemplate compiled;

    public RevisionSuccess(ScriptTemplate compiled) {
        this.compiled = compiled;
    }
}
