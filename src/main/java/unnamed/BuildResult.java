package unnamed;

/** The result of compiling a skill revision from a recorded run: {@link RevisionSuccess} or {@link RejectedResult}. */
public interface BuildResult {
}
