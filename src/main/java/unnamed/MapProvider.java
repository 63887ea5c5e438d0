package unnamed;

import java.util.Map;

/** A map of entries read once and kept, and a listener registered under a name and a key. */
public interface MapProvider {
    Map getEntries();

    void registerListener(String name, String key, boolean replace, ResultCallback5 result);
}
