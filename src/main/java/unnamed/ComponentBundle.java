/*
 * Immutable holder that groups a MediaSourceBase, a PluginState and an EventForwarder so the three
 * can be passed as one value.
 */
package unnamed;

public final class ComponentBundle {
    public final MediaSourceBase messenger;
    public final PluginState pluginState;
    public final EventForwarder manager;

    public ComponentBundle(MediaSourceBase messenger, PluginState pluginState, EventForwarder manager) {
        this.messenger = messenger;
        this.pluginState = pluginState;
        this.manager = manager;
    }
}
