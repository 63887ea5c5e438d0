package unnamed;

import java.util.ArrayList;

/** One recording session of an ActionRecorder: its id, its steps and how it ended. */
public final class CacheEntry {
    public final long id;
    public final ArrayList steps = new ArrayList();
    public boolean completed;
    public boolean succeeded;
    public EffectError error;
    /** Set when the user took over the phone during the session. */
    public boolean details;
    public boolean flagged;

    public CacheEntry(long id) {
        this.id = id;
    }
}
