/*
 * Each call wraps a value in a new mutable box; booleans are stored as int 1 for true and 0 for
 * false.
 */
package unnamed;

public abstract class ValueBoxes {
    public static final IntFlagBox boxBoolean(boolean z) {
        IntFlagBox box = new IntFlagBox();
        box.value = z ? 1 : 0;
        return box;
    }

    public static final IntBox boxInt(int i) {
        IntBox box = new IntBox();
        box.value = i;
        return box;
    }

    public static final ObjectBox boxObject(Object obj) {
        ObjectBox box = new ObjectBox();
        box.value = obj;
        return box;
    }
}
