package unnamed;

import java.util.HashMap;
import java.util.Set;

/** What rendering a screen description knows: whether noise is collapsed, the keys already known and each node's search key. */
public final class RenderContext {
    public final boolean collapseNoise;
    public final Set knownKeys;
    public final HashMap searchKeys;

    public RenderContext(boolean collapseNoise, Set knownKeys, HashMap searchKeys) {
        this.collapseNoise = collapseNoise;
        this.knownKeys = knownKeys;
        this.searchKeys = searchKeys;
    }
}
