package unnamed;

/** Where a bubble window goes: its origin and size, and its tail's offset and direction. */
public final class BubblePlacement {
    public final PointPosition position;
    public final int width;
    public final int height;
    public final int tailOffset;
    public final TailDirection direction;

    public BubblePlacement(PointPosition position, int width, int height, int tailOffset, TailDirection direction) {
        this.position = position;
        this.width = width;
        this.height = height;
        this.tailOffset = tailOffset;
        this.direction = direction;
    }
}
