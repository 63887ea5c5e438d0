package unnamed;

/** A failed start: the error text to show and the phase the runtime moves to. */
public final class StartFailure {
    public final String message;
    public final PluginState phase;

    public StartFailure(String message, PluginState phase) {
        this.message = message;
        this.phase = phase;
    }
}
