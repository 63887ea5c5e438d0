package unnamed;

/** Turns a dock rule into a pet position on the screen. */
public final class Placement {
    private Placement() {
    }

    /**
     * The box of the given size docked to the rule's side, margin px inside the usable area, at
     * the rule's height fraction.
     */
    public static PointPosition anchor(LayoutRule rule, int width, int height, ScreenMetrics metrics, int margin) {
        int minX = metrics.left + margin;
        int maxX = metrics.width - metrics.right - margin - width;
        int minY = metrics.top + margin;
        int maxY = metrics.height - metrics.bottom - margin - height;
        if (maxX < minX) {
            maxX = minX;
        }
        if (maxY < minY) {
            maxY = minY;
        }
        float fraction = Math.max(0.0F, Math.min(1.0F, rule.y));
        int x = rule.side == Side.LEFT ? minX : maxX;
        return new PointPosition(x, minY + Math.round((maxY - minY) * fraction));
    }

    /**
     * The reference point that puts the visible sprite (reach, relative to the reference point)
     * where anchor puts a box of its size.
     */
    public static PointPosition rest(LayoutRule rule, FrameRect reach, ScreenMetrics metrics, int margin) {
        PointPosition box = anchor(rule, reach.width(), reach.height(), metrics, margin);
        return new PointPosition(box.x - reach.left, box.y - reach.top);
    }
}
