package unnamed;

/**
 * A launch method's state: the runtime version it last failed with (null if none), the bundled
 * runtime version, whether it is available, and the stored preference (null when never set).
 */
public final class EngineState {
    public final String failedRuntime;
    public final String runtimeVersion;
    public final boolean available;
    public final Boolean preference;

    public EngineState(String failedRuntime, String runtimeVersion, boolean available, Boolean preference) {
        this.failedRuntime = failedRuntime;
        this.runtimeVersion = runtimeVersion;
        this.available = available;
        this.preference = preference;
    }
}
