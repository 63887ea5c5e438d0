package unnamed;

import java.util.HashMap;

import kotlin.jvm.functions.Function1;

/** Renders one node of a row with its spoken number. */
public final class NodeRenderer implements Function1 {
    public final int limit;
    public final RenderContext context;
    public final HashMap spokenIndexes;
    public final boolean withPosition;

    public NodeRenderer(int limit, RenderContext context, HashMap spokenIndexes, boolean withPosition) {
        this.limit = limit;
        this.context = context;
        this.spokenIndexes = spokenIndexes;
        this.withPosition = withPosition;
    }

    @Override
    public final Object invoke(Object node) {
        LayoutNode item = (LayoutNode) node;
        Object number = spokenIndexes.get(item);
        number.getClass();
        return ScreenDescriber.describe(item, ((Number) number).intValue(), withPosition, false, limit);
    }
}
