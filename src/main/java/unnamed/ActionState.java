package unnamed;

/** Where a phone action stands: a snapshot while it runs, or a terminal state once it has ended. */
public interface ActionState {
}
