package unnamed;

/** The scope a load runs in; loads of a cancelled scope are not started. */
public final class LoaderScope {
    public volatile boolean cancelled;
}
