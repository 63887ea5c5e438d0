package unnamed;

/** Thrown when the workspace recovery mode could not be saved. */
public final class WorkspaceRecoveryException extends IllegalStateException {
  /**
   * The cause is kept so the underlying save failure shows in the stack trace.
   */
  public WorkspaceRecoveryException(Exception cause) {
    super("could not save workspace recovery mode; retry before starting", cause);
  }
}
