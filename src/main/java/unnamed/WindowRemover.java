package unnamed;

import kotlin.jvm.functions.Function1;

/** Matches the recorded events of one window, so they can be removed from the cache. */
public final class WindowRemover implements Function1 {
    public final WindowCache cache;
    public final int windowId;

    public WindowRemover(WindowCache cache, int windowId) {
        this.cache = cache;
        this.windowId = windowId;
    }

    @Override
    public final Object invoke(Object entry) {
        Object id = cache.windowIdFn.invoke(((WindowRecord) entry).window);
        return ((Number) id).intValue() == windowId;
    }
}
