package unnamed;

/**
 * The phase of the local runtime (DshRuntime.phase), each with the name it carries on the wire in
 * the status map.
 */
public enum PluginState {
    NOT_INSTALLED("notInstalled"),
    INSTALLING("installing"),
    INSTALLED("installed"),
    STARTING("starting"),
    RUNNING("running"),
    STOPPING("stopping"),
    ERROR("error");

    private final String wire;

    PluginState(String wire) {
        this.wire = wire;
    }

    public final String getWire() {
        return this.wire;
    }
}
