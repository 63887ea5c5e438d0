package unnamed;

import java.util.HashMap;
import java.util.List;

import kotlin.collections.EmptyList;

/**
 * The line that stands where a description cut items for its budget; omittedCount is filled in
 * once the cut is done. It shows no item itself.
 */
public final class ElisionMarker extends LayoutEntry {
    public final boolean withHints;
    public int omittedCount;

    public ElisionMarker(int indent, boolean withHints) {
        super(indent, false);
        this.withHints = withHints;
    }

    @Override
    public final int measure(int limit, boolean withPosition) {
        return indent + text().length() + 1;
    }

    @Override
    public final List nodes() {
        return EmptyList.INSTANCE;
    }

    @Override
    public final String render(int limit, RenderContext context, HashMap spokenIndexes, boolean withPosition) {
        return StringUtils.repeat(indent / 2, " ") + text();
    }

    // The marker's wording is not known; it stays blank.
    private String text() {
        return "";
    }
}
