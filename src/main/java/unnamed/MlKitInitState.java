package unnamed;

/**
 * Whether ML Kit was set up for the process, and whether a set-up was started.
 */
public final class MlKitInitState {
    public boolean initialized;
    public boolean initializing;
}
