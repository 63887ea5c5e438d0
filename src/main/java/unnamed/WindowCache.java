package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import kotlin.jvm.functions.Function1;

/**
 * Text that accessibility events reported for windows, kept until the window's nodes ask for it:
 * recorded events wait in entries; when a window is read, its events are moved into windowTexts,
 * keyed by the node each event came from. windowIdFn gives an event's window id, textFn the node
 * the event's text belongs to.
 */
public final class WindowCache {
    public final Object outerLock = new Object();
    public final Object innerLock = new Object();
    public final AbstractList entries = new ArrayList();
    public final Function1 windowIdFn;
    public final Function1 textFn;
    /** Per window id, the time of the last text taken for it. */
    public final HashMap<Integer, Long> lastTimes = new HashMap<>();
    public final Map windowTexts = new WeakHashMap();

    public WindowCache(Function1 windowIdFn, Function1 textFn) {
        this.windowIdFn = windowIdFn;
        this.textFn = textFn;
    }

    /** Records the text an event reported, stamped with the time it was seen. */
    public final void record(Object window, String text, long timestamp) {
        synchronized (innerLock) {
            entries.add(new WindowRecord(window, text, timestamp));
        }
    }
}
