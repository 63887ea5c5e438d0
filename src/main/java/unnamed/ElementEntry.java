package unnamed;

import java.util.List;

/**
 * One element of a flattened screen description: its search key, where it is (node index, window
 * id, bounds), its kind and name, its search summary, for a list the search texts of its
 * children (sections), and its descriptor.
 */
public final class ElementEntry {
    public final String key;
    public final int nodeIndex;
    public final int windowId;
    public final ActionType kind;
    public final String name;
    public final IntRect bounds;
    public final String summary;
    public final List sections;
    public final NodeRecord descriptor;

    public ElementEntry(String key, int nodeIndex, int windowId, ActionType kind, String name, IntRect bounds, String summary, List sections, NodeRecord descriptor) {
        this.key = key;
        this.nodeIndex = nodeIndex;
        this.windowId = windowId;
        this.kind = kind;
        this.name = name;
        this.bounds = bounds;
        this.summary = summary;
        this.sections = sections;
        this.descriptor = descriptor;
    }
}
