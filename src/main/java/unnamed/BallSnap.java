package unnamed;

/** Where a released floating ball settles: the edge it docks to and its window position there. */
public final class BallSnap {
    public final DragEdge side;
    public final PointPosition position;

    public BallSnap(DragEdge side, PointPosition position) {
        this.side = side;
        this.position = position;
    }
}
