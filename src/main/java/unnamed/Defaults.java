/*
 * Holds one shared PluginBridge, built with the argument 25, as an interface constant.
 */
package unnamed;

public interface Defaults {
    public static final PluginBridge CACHE = new PluginBridge(25);
}
