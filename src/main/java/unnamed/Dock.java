/*
 * Immutable value that pairs a DragEdge side with a vertical fraction, and is compared and hashed
 * by both fields; DEFAULT puts it on the right edge at 0.62.
 */
package unnamed;

public final class Dock {
    public static final Dock DEFAULT = new Dock(DragEdge.RIGHT, 0.62f);

    public final DragEdge side;
    public final float yFraction;

    public Dock(DragEdge side, float yFraction) {
        this.side = side;
        this.yFraction = yFraction;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Dock)) return false;
        Dock dock = (Dock) obj;
        if (this.side != dock.side) return false;
        // Float.compare treats NaN as equal to NaN and tells 0.0f apart from -0.0f, which matches
        // the Float.hashCode used below.
        return Float.compare(yFraction, dock.yFraction) == 0;
    }

    @Override
    public final int hashCode() {
        // Example: a side hash h and a yFraction of 0.5f give h * 31 + Float.hashCode(0.5f).
        int sideHash = this.side.hashCode() * 31;
        Float yFractionObj = Float.valueOf(this.yFraction);
        int yFractionHash = yFractionObj.hashCode();
        return sideHash + yFractionHash;
    }

    @Override
    public final String toString() {
        return "Dock(side=" + this.side + ", yFraction=" + this.yFraction + ")";
    }
}
