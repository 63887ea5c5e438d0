package unnamed;

/**
 * Immutable point with a float scale; equality and hash cover x, y and scale together.
 */
public final class ScaledPoint {
    public static final ScaledPoint ORIGIN = new ScaledPoint(0, 0);
    public final int x;
    public final int y;
    public final float scale;

    static {
        Constants2.keyOf(0);
        Constants2.keyOf(1);
        Constants2.keyOf(3);
    }

    public ScaledPoint(float scale, int x, int y) {
        this.x = x;
        this.y = y;
        this.scale = scale;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ScaledPoint) {
            ScaledPoint scaledPoint = (ScaledPoint) obj;
            // Scale is compared with ==, so two separate instances whose scale is NaN are never
            // equal.
            return this.x == scaledPoint.x && this.y == scaledPoint.y && this.scale == scaledPoint.scale;
        }
        return false;
    }

    public final int hashCode() {
        // For x=1, y=2 the integer part is ((217+1)*31+2)*31 = 209560, and the scale's raw float
        // bits (negative zero taken as positive zero) are added to it.
        return Float.floatToRawIntBits(this.scale == 0.0f ? 0.0f : this.scale) + (((217 + this.x) * 31 + this.y) * 31);
    }

    /**
     * Unscaled point, with scale fixed at 1.0.
     */
    public ScaledPoint(int x, int y) {
        this(1.0f, x, y);
    }
}
