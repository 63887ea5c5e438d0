package unnamed;

/** A window position on the screen in px (the floating ball's, or where the capsule goes). */
public final class PointPosition {
    public final int x;
    public final int y;

    public PointPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PointPosition)) {
            return false;
        }
        PointPosition other = (PointPosition) obj;
        return x == other.x && y == other.y;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(x) * 31 + Integer.hashCode(y);
    }

    @Override
    public final String toString() {
        return "PointPosition(x=" + x + ", y=" + y + ")";
    }
}
