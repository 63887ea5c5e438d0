package unnamed;

/** Puts the ask bar beside the pet, on the side away from the pet's screen edge. */
public final class AskPlacement {
    private AskPlacement() {
    }

    public static PointPosition place(IntRect anchor, Side side, int width, int height, ScreenMetrics metrics, int gap, int margin) {
        int minX = metrics.left + margin;
        int maxX = Math.max(minX, metrics.width - metrics.right - margin - width);
        int minY = metrics.top + margin;
        int maxY = Math.max(minY, metrics.height - metrics.bottom - margin - height);
        int x = side == Side.RIGHT ? anchor.left - gap - width : anchor.right + gap;
        int y = (anchor.top + anchor.bottom) / 2 - height / 2;
        return new PointPosition(Math.max(minX, Math.min(x, maxX)), Math.max(minY, Math.min(y, maxY)));
    }
}
