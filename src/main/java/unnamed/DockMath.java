package unnamed;

/** Picks the dock from where the pet was dropped, and keeps a dragged pet on the screen. */
public final class DockMath {
    /** A fling faster than this (px/s) docks to the side it points at. */
    public static final float FLING_VELOCITY = 800.0F;

    private DockMath() {
    }

    /** The box's origin moved the least needed to keep the box on the screen. */
    public static PointPosition clampToScreen(int x, int y, int width, int height, ScreenMetrics screen) {
        int maxX = Math.max(0, screen.width - width);
        int maxY = Math.max(0, screen.height - height);
        return new PointPosition(Math.max(0, Math.min(x, maxX)), Math.max(0, Math.min(y, maxY)));
    }

    /** The side a box dropped at x goes to: the fling's direction, else the nearer half. */
    public static Side sideFor(int x, int width, ScreenMetrics screen, float velocityX) {
        if (velocityX >= FLING_VELOCITY) {
            return Side.RIGHT;
        }
        if (velocityX <= -FLING_VELOCITY) {
            return Side.LEFT;
        }
        int center = x + width / 2;
        int middle = (screen.left + screen.width - screen.right) / 2;
        return center < middle ? Side.LEFT : Side.RIGHT;
    }

    /** The dock nearest to a box dropped at (x, y): its side and its height fraction. */
    public static LayoutRule nearestDock(int x, int y, int width, int height, ScreenMetrics screen, int margin, float velocityX) {
        int minY = screen.top + margin;
        int maxY = screen.height - screen.bottom - margin - height;
        float fraction = maxY <= minY ? 0.0F : (y - minY) / (float) (maxY - minY);
        return new LayoutRule(sideFor(x, width, screen, velocityX), Math.max(0.0F, Math.min(1.0F, fraction)));
    }
}
