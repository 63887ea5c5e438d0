package unnamed;

import java.util.List;

/**
 * Where the choice panel's window and items go: the window box on the screen, the side the
 * items open to, the arc's centre and radius, each item's size and centre (screen px, as Pairs),
 * the scale it was built with, whether it is the plain list, and the glow's reach.
 */
public final class ChoiceLayout {
    public final IntRect bounds;
    public final Side side;
    public final float centerX;
    public final float centerY;
    public final float radius;
    public final int itemWidth;
    public final int itemHeight;
    public final List positions;
    public final float density;
    public final boolean listMode;
    public final float reach;

    public ChoiceLayout(IntRect bounds, Side side, float centerX, float centerY, float radius, int itemWidth, int itemHeight, List positions,
            float density, boolean listMode, float reach) {
        this.bounds = bounds;
        this.side = side;
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.positions = positions;
        this.density = density;
        this.listMode = listMode;
        this.reach = reach;
    }
}
