/*
 * Layout parameters for items placed on a half ring beside an anchor rectangle, with helpers for
 * each item's angle and the side's sign.
 */
package unnamed;

import java.util.List;

public final class RingGeometry {
    public final IntRect anchor;
    public final DragEdge side;
    public final float width;
    public final float height;
    public final float depth;
    public final int columns;
    public final int rows;
    public final List items;
    public final float spacing;
    public final boolean reversed;
    public final float offset;

    public RingGeometry(IntRect anchor, DragEdge side, float width, float height, float depth, int columns, int rows, List items, float spacing, boolean reversed, float offset) {
        this.anchor = anchor;
        this.side = side;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.columns = columns;
        this.rows = rows;
        this.items = items;
        this.spacing = spacing;
        this.reversed = reversed;
        this.offset = offset;
    }

    /**
     * Centers each index in its slot across −π/2 to π/2. With 4 items the step is π/4, so index 0
     * gets π/8 − π/2 = −3π/8.
     */
    public final double angleAt(int index) {
        return angleStep() * (index + 0.5d) + (-1.5707963267948966d);
    }

    public final float sideSign() {
        return this.side == DragEdge.LEFT ? 1 : -1;
    }

    public final double angleStep() {
        int itemsCount = this.items.size();
        // An empty list is counted as one item, which avoids division by zero and gives a step of
        // π.
        return 3.141592653589793d / (itemsCount < 1 ? 1 : itemsCount);
    }
}
