package unnamed;

/** What came of a verdict once asked: {@link Allowed} with its status or {@link Denied} with its code. */
public interface PolicyDecision {
}
