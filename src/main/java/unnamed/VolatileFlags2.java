/*
 * Two shared flags; only ready is volatile, so its writes are visible across threads.
 */
package unnamed;

public final class VolatileFlags2 {
    public volatile boolean ready;
    public boolean enabled;
}
