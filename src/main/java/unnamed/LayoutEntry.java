package unnamed;

import java.util.HashMap;
import java.util.List;

/**
 * One line of a screen description: its indent, whether it is pinned (kept when the text is cut
 * to its budget), the layout nodes it shows, its measured length and its rendered text.
 */
public abstract class LayoutEntry {
    public final int indent;
    public final boolean pinned;

    public LayoutEntry(int indent, boolean pinned) {
        this.indent = indent;
        this.pinned = pinned;
    }

    /** The length of the line with values cut to limit. */
    public abstract int measure(int limit, boolean withPosition);

    public abstract List nodes();

    /** The line, numbering its nodes from spokenIndexes. */
    public abstract String render(int limit, RenderContext context, HashMap spokenIndexes, boolean withPosition);
}
