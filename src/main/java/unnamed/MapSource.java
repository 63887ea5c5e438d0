package unnamed;

import java.util.Map;

/** Gives the map of values kept for a provider key; a source that keeps none gives an empty map. */
public interface MapSource {
    Map mapFor(ProviderKey key);
}
