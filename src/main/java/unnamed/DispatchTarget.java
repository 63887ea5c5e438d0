package unnamed;

/**
 * A capture target: once ready, work runs right away; its registry keeps the dynamic ranges
 * requested for it.
 */
public final class DispatchTarget {
    public volatile boolean ready;
    public final DynamicRangeRegistry registry = new DynamicRangeRegistry();
}
