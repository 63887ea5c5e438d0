/*
 * Plain data holder for one pair of int keys. Five separate SparseArray maps are created empty
 * with each instance and never replaced, while state and listener stay null until something
 * assigns them.
 */
package unnamed;

import android.util.SparseArray;

public final class KeyedCache {
    public final int primaryKey;
    public final int secondaryKey;
    public KeyState state;
    public final SparseArray pendingByKey;
    public final SparseArray completedByKey;
    public final SparseArray failedByKey;
    public final SparseArray retriedByKey;
    public final SparseArray cancelledByKey;
    public KeyListener listener;

    public KeyedCache(int primaryKey, int secondaryKey) {
        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
        this.pendingByKey = new SparseArray();
        this.completedByKey = new SparseArray();
        this.failedByKey = new SparseArray();
        this.retriedByKey = new SparseArray();
        this.cancelledByKey = new SparseArray();
    }
}
