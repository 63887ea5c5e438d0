package unnamed;

/**
 * How frames go to an image analyzer: whether analysis is attached (enabled), the rotation to
 * report, and whether to report 0 instead because the analyzer rotates frames itself.
 */
public final class AnalysisConfig {
    public volatile boolean enabled;
    public volatile int rotation;
    public volatile boolean ignoreRotation;
}
