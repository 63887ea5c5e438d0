package unnamed;

/**
 * What one runtime launch chose and how it went: the launch mode ("proot", "direct", "tawcroot"),
 * why it fell back from the preferred method, whether the process was spawned, and why it failed.
 */
public final class LaunchInfo {
    public volatile String selectedMode;
    public volatile String fallbackReason;
    public volatile boolean spawned;
    public volatile String failureReason;
}
