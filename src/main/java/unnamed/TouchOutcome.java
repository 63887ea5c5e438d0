package unnamed;

/** The answer to a task's try to take the phone: {@link TouchAccepted} or {@link TouchRejected}. */
public interface TouchOutcome {
}
