/*
 * Immutable integer rectangle given by its four edges, with size, translation, bounding-box union
 * and value equality.
 */
package unnamed;

public final class FrameRect {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public FrameRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Shifts every edge by the point's x and y and returns the result as an IntRect; int addition
     * wraps on overflow.
     */
    public final IntRect offsetBy(final PointPosition point) {
        return new IntRect(this.left + point.x, this.top + point.y, this.right + point.x, this.bottom + point.y);
    }

    /**
     * Edges are not checked, so a rectangle whose bottom is less than its top has a negative
     * height; width behaves the same way.
     */
    public final int height() {
        return this.bottom - this.top;
    }

    public final int width() {
        return this.right - this.left;
    }

    /**
     * Returns the smallest rectangle containing both: (0, 0, 10, 10) with (5, -2, 20, 8) gives (0,
     * -2, 20, 10).
     */
    public final FrameRect union(final FrameRect other) {
        final FrameRect rect2 = this;
        return new FrameRect(Math.min(rect2.left, other.left), Math.min(rect2.top, other.top), Math.max(rect2.right, other.right), Math.max(rect2.bottom, other.bottom));
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FrameRect)) {
            return false;
        }

        FrameRect object = (FrameRect) other;
        if (this.left != object.left) {
            return false;
        }
        if (this.top != object.top) {
            return false;
        }
        if (this.right != object.right) {
            return false;
        }
        return this.bottom == object.bottom;
    }

    @Override
    public final int hashCode() {
        // Combines the same four fields that equals compares, with the multiplier 31, so equal
        // rectangles hash alike.
        int result = Integer.hashCode(this.left);
        result = (result * 31) + Integer.hashCode(this.top);
        result = (result * 31) + Integer.hashCode(this.right);
        return (result * 31) + Integer.hashCode(this.bottom);
    }

    @Override
    public final String toString() {
        // The printed label is FramePx, not the class name.
        return "FramePx(left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + ")";
    }
}
