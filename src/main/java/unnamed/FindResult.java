package unnamed;

import java.util.List;
import java.util.Set;

/**
 * The screen as the agent reads it: its text, the node records found (elements), how many nodes
 * the tree held (count), whether the reading is enabled, the keys of the records, the record
 * limit, texts that can only be read, and the screen's metadata (its attributes).
 * The elements are NodeRecords.
 */
public final class FindResult {
    public final String text;
    public final List elements;
    public final int count;
    public final boolean enabled;
    public final Set keys;
    public final int limit;
    public final List readOnlyTexts;
    public final ScreenMeta meta;
    /** The view ids (resource names) of the records. */
    public final Set idSet;

    public FindResult(String text, List elements, int count, boolean enabled, Set keys, int limit, List readOnlyTexts, ScreenMeta meta) {
        this.text = text;
        this.elements = elements;
        this.count = count;
        this.enabled = enabled;
        this.keys = keys;
        this.limit = limit;
        this.readOnlyTexts = readOnlyTexts;
        this.meta = meta;
        java.util.LinkedHashSet ids = new java.util.LinkedHashSet();
        for (Object element : elements) {
            String viewId = ((NodeRecord) element).viewIdResourceName;
            if (viewId != null) {
                ids.add(viewId);
            }
        }
        this.idSet = ids;
    }

    /** The record of the node with this id, or null. */
    public NodeRecord nodeById(int nodeId) {
        for (Object element : this.elements) {
            if (((NodeRecord) element).nodeId == nodeId) {
                return (NodeRecord) element;
            }
        }
        return null;
    }
}
