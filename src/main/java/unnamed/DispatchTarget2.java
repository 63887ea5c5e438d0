package unnamed;

/**
 * A second capture target (the secondary stream): once ready, work runs right away; its registry
 * keeps the dynamic ranges requested for it.
 */
public final class DispatchTarget2 {
    public volatile boolean ready;
    public final DynamicRangeRegistry registry = new DynamicRangeRegistry();
}
