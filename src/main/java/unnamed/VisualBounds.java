/*
 * An immutable rectangle with half-open edges: left and top lie inside it, right and bottom lie
 * outside. It is valid only with positive width and height. contains, containsBounds and
 * intersects all return false when either rectangle involved is invalid. Equality compares all
 * four edges.
 */
package unnamed;

public final class VisualBounds {
    public final int bottom;
    public final int left;
    public final int right;
    public final int top;

    public VisualBounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final boolean contains(int x, int y) {
        // For bounds (0,0,10,10), the point (9,9) is inside but (10,5) and (5,10) are not.
        return isValid() && x >= this.left && x < this.right && y >= this.top && y < this.bottom;
    }

    public final boolean containsBounds(VisualBounds visualBounds) {
        // Edges may coincide, so a valid rectangle contains itself, but an empty one never
        // contains anything.
        return isValid() && visualBounds.isValid() && this.left <= visualBounds.left && this.top <= visualBounds.top && this.right >= visualBounds.right && this.bottom >= visualBounds.bottom;
    }

    public final boolean isValid() {
        // Zero width or height counts as invalid, as in (5,0,5,10); so do inverted edges such as
        // left 10 with right 0.
        return this.right > this.left && this.bottom > this.top;
    }

    public final boolean intersects(VisualBounds visualBounds) {
        // A null argument throws NullPointerException here, before any edge is compared.
        visualBounds.getClass();
        // Because the comparisons are strict, rectangles that only share an edge do not intersect,
        // such as (0,0,10,10) and (10,0,20,10).
        return isValid() && visualBounds.isValid() && this.left < visualBounds.right && this.right > visualBounds.left && this.top < visualBounds.bottom && this.bottom > visualBounds.top;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VisualBounds)) {
            return false;
        }
        VisualBounds visualBounds = (VisualBounds) obj;
        if (this.left != visualBounds.left) {
            return false;
        }
        if (this.top != visualBounds.top) {
            return false;
        }
        if (this.right != visualBounds.right) {
            return false;
        }
        if (this.bottom != visualBounds.bottom) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Uses the same four fields that equals compares, starting from left and folding in top,
        // right and bottom with multiplier 31.
        return Integer.hashCode(this.bottom) + Failures.combineHash(this.right, Failures.combineHash(this.top, Integer.hashCode(this.left) * 31, 31), 31);
    }

    public final String toString() {
        int left = this.left;
        int top = this.top;
        int right = this.right;
        int bottom = this.bottom;
        StringBuilder builder = IdGenerator.startBuilder("VisualBounds(left=", left, ", top=", top, ", right=");
        builder.append(right);
        builder.append(", bottom=");
        builder.append(bottom);
        builder.append(")");
        return builder.toString();
    }
}
