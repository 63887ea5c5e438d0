package unnamed;

/** A launch or launch-method change refused because the runtime is not stopped and cleaned up. */
public final class LaunchRejected extends IllegalStateException {
    public LaunchRejected() {
        super("runtime_not_stopped");
    }
}
