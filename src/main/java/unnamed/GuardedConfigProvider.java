/*
 * Returns the fixed OptionConverter.CONFIG on every call, with a guard that wraps a new Object for
 * each instance.
 */
package unnamed;

public final class GuardedConfigProvider implements ConfigSource {
    public final Guard guard;

    public GuardedConfigProvider() {
        this.guard = new Guard(new Object());
    }

    public final Config getConfig() {
        return OptionConverter.CONFIG;
    }
}
