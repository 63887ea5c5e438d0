/*
 * Immutable float rectangle stored as origin plus size, with a union operation and value equality.
 */
package unnamed;

public final class FloatRect {
    public final float x;
    public final float y;
    public final float width;
    public final float height;

    public FloatRect(float f, float f2, float f3, float f4) {
        this.x = f;
        this.y = f2;
        this.width = f3;
        this.height = f4;
    }

    /**
     * Smallest rect covering both: (0,0,10,10) with (5,5,10,10) gives min x 0 and y 0, width
     * max(10, 15) - 0 = 15, height 15, so (0,0,15,15).
     */
    public final FloatRect union(FloatRect floatRect) {
        float min = Math.min(this.x, floatRect.x);
        float min2 = Math.min(this.y, floatRect.y);
        float max = Math.max(this.x + this.width, floatRect.x + floatRect.width) - min;
        return new FloatRect(min, min2, max, Math.max(this.y + this.height, floatRect.y + floatRect.height) - min2);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FloatRect)) {
            return false;
        }
        FloatRect floatRect = (FloatRect) obj;
        // Float.compare makes NaN equal to NaN and 0.0 differ from -0.0, which keeps equals in
        // line with Float.hashCode.
        if (Float.compare(this.x, floatRect.x) == 0 && Float.compare(this.y, floatRect.y) == 0 && Float.compare(this.width, floatRect.width) == 0 && Float.compare(this.height, floatRect.height) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the four float hashes with multiplier 31 in field order.
        int hashCode = Float.hashCode(this.x) * 31;
        int hashCode2 = (Float.hashCode(this.y) + hashCode) * 31;
        int hashCode3 = (Float.hashCode(this.width) + hashCode2) * 31;
        return Float.hashCode(this.height) + hashCode3;
    }

    @Override
    public final String toString() {
        return "" + this.x + "" + this.y + "" + this.width + "" + this.height + ")";
    }
}
