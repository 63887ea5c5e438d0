/*
 * Mutable holder that pairs a ConfigValue with a Boolean flag; both fields start as null.
 */
package unnamed;

public final class ConfigHolder2 {
    public ConfigValue value;
    public Boolean flag;
}
