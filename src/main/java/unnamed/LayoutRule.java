package unnamed;

/**
 * Where the pet docks: the screen side, and y, the height as a fraction (0 top, 1 bottom) of the
 * room left between the usable area's top and bottom.
 */
public final class LayoutRule {
    public static final LayoutRule DEFAULT = new LayoutRule(Side.RIGHT, 0.6F);
    public final Side side;
    public final float y;

    public LayoutRule(Side side, float y) {
        this.side = side;
        this.y = y;
    }
}
