/*
 * A mutable holder of two flags and a minimum and maximum level.
 */
package unnamed;

public final class StateFlags {
    public boolean enabled;
    public boolean active;
    public int minLevel;
    public int maxLevel;
}
