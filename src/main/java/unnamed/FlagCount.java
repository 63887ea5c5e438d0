/*
 * Mutable holder that pairs an on/off flag with a counter and has no behaviour of its own.
 */
package unnamed;

public final class FlagCount {

    public boolean enabled;
    public int count;
}
