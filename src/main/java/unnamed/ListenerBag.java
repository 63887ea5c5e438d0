package unnamed;

import android.util.SparseBooleanArray;

/** Collects the event flags a listener was sent since its last flush; build copies them out. */
public final class ListenerBag {
    public final SparseBooleanArray flags = new SparseBooleanArray();

    public final ListenerBag add(int flag) {
        flags.append(flag, true);
        return this;
    }

    public final SparseBooleanArray build() {
        return flags.clone();
    }
}
