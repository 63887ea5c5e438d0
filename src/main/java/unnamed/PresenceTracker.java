package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Tracks which cameras are present: the current list, how many, and the updates waiting. */
public final class PresenceTracker {
    public final Object lock = new Object();
    public volatile boolean active = true;
    public Object current;
    public int count;
    public final List pending = new ArrayList();
}
