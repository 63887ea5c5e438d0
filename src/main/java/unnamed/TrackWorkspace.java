package unnamed;

import java.util.HashMap;

/** The per-track entries of a workspace, keyed by track key; guarded by lock. */
public final class TrackWorkspace {
    public final Object lock = new Object();
    public final HashMap entries = new HashMap();
}
