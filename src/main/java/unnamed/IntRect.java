/*
 * Immutable integer rectangle whose left and top edges are inclusive and right and bottom edges
 * exclusive, with size queries, containment, intersection, vertical overlap and segment tests.
 * intersectsLine clips the segment's parameter range t in [0, 1] twice through clipSegment, once
 * per axis, with the range and two edge flags shared between the calls, so the second call works
 * on what the first narrowed.
 */
package unnamed;

public final class IntRect {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    /**
     * The product is taken in long, so a 70000 by 70000 rect gives 4900000000 instead of
     * overflowing int.
     */
    public final long area() {
        if (this.isEmpty()) {
            return 0L;
        } else {
            long rectWidth = (long) this.width();
            long rectHeight = (long) this.height();
            return rectWidth * rectHeight;
        }
    }

    public final int centerY() {
        return (this.top + this.bottom) / 2;
    }

    public final boolean contains(int x, int y) {
        return x >= this.left && x < this.right && y >= this.top && y < this.bottom;
    }

    public final int height() {
        return this.bottom - this.top;
    }

    public final int width() {
        return this.right - this.left;
    }

    /**
     * Empty when width or height is zero or negative, which includes inverted rects such as those
     * intersect returns for disjoint inputs.
     */
    public final boolean isEmpty() {
        boolean result = true;
        boolean empty;
        if (this.width() > 0 && this.height() > 0) {
            empty = false;
        } else {
            empty = true;
        }

        if (empty) {
            return result;
        } else {
            result = false;
            return result;
        }
    }

    public IntRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Clips the parameter range of a segment from {@code a} to {@code b} against the interval
     * [{@code min}, {@code max}) along one axis, narrowing {@code t0} and {@code t1}.
     */
    public static final boolean clipSegment(DoubleHolder t0, BooleanHolder enter, DoubleHolder t1, BooleanHolder exit, int a, int b, int min, int max) {
        // Worked in double so b - a cannot overflow int; t = 0 is at a and t = 1 at b.
        double delta = (double) b - (double) a;
        boolean inRange;
        boolean result;
        // A segment parallel to this axis is kept only if its fixed coordinate lies in [min, max);
        // t0 and t1 are left unchanged.
        if (delta == 0.0) {
            if (a >= min && a < max) {
                inRange = true;
            } else {
                inRange = false;
            }

            result = inRange;
        } else {
            // Example: a = 0, b = 10, min = 2, max = 6 gives tAtMin 0.2 and tAtMax 0.6; with b < a
            // the order flips, so taking min and max of the two picks entry and exit.
            double tAtMin = ((double) min - (double) a) / delta;
            double tAtMax = ((double) max - (double) a) / delta;
            double tEnter = Math.min(tAtMin, tAtMax);
            double tExit = Math.max(tAtMin, tAtMax);
            // t0 only rises and t1 only falls, so after both axis calls [t0, t1] is the part
            // inside both slabs; enter stays true only when the entry crosses an inclusive min
            // edge, and on a tie both axes must agree.
            if (tEnter > t0.value) {
                t0.value = tEnter;
                enter.value = delta > 0.0;
            } else if (tEnter == t0.value) {
                enter.value = enter.value && delta > 0.0;
            }

            // For delta < 0 the exit crosses the min edge, so exit true likewise marks an
            // inclusive edge.
            if (tExit < t1.value) {
                t1.value = tExit;
                exit.value = delta < 0.0;
            } else if (tExit == t1.value) {
                exit.value = exit.value && delta < 0.0;
            }

            // A single touching point, t0 equal to t1, counts only when both its entry and exit
            // lie on inclusive edges, so touching only the exclusive right or bottom edge gives
            // false.
            if (t0.value < t1.value || t0.value == t1.value && enter.value && exit.value) {
                result = true;
            } else {
                result = false;
            }
        }

        return result;
    }

    public boolean equals(Object other) {
        boolean result;
        if (this == other) {
            result = true;
        } else {
            if (other instanceof IntRect) {
                IntRect rect = (IntRect) other;
                if (this.left == rect.left) {
                    if (this.top == rect.top) {
                        if (this.right == rect.right) {
                            result = this.bottom == rect.bottom;
                            return result;
                        }
                        return false;
                    }
                    return false;
                }
                return false;
            }

            result = false;
        }

        return result;
    }

    public final IntRect intersect(IntRect other) {
        other.getClass();
        // No clamping: disjoint inputs such as (0,0,2,2) and (5,5,8,8) give (5,5,2,2), which
        // isEmpty reports as empty.
        return new IntRect(Math.max(this.left, other.left), Math.max(this.top, other.top), Math.min(this.right, other.right), Math.min(this.bottom, other.bottom));
    }

    @Override public int hashCode() {
        int result = Integer.hashCode(this.left) * 31;
        result = HashUtils.hashStep(this.top, result, 31);
        result = HashUtils.hashStep(this.right, result, 31);
        return Integer.hashCode(this.bottom) + result;
    }

    /**
     * Only vertical extents count: spans 0 to 10 and 5 to 25 overlap by 5 over a smaller height of
     * 10, giving 0.5; no overlap or a non-positive height gives 0.
     */
    public final double overlapRatio(IntRect other) {
        int overlapHeight = Math.min(bottom, other.bottom) - Math.max(top, other.top);
        int minHeight = Math.min(height(), other.height());
        return overlapHeight > 0 && minHeight > 0 ? (double) overlapHeight / minHeight : 0.0;
    }

    @Override
    public String toString() {
        return left + "," + top + "," + right + "," + bottom;
    }

    public final boolean intersectsLine(int x1, int y1, int x2, int y2) {
        if (this.isEmpty()) {
            return false;
        } else {
            DoubleHolder t0 = new DoubleHolder();
            DoubleHolder t1 = new DoubleHolder();
            t1.value = 1.0;
            BooleanHolder enterLeft = new BooleanHolder(0);
            enterLeft.value = true;
            BooleanHolder exitRight = new BooleanHolder(0);
            exitRight.value = true;
            boolean horizontalIntersect = clipSegment(t0, enterLeft, t1, exitRight, x1, x2, this.left, this.right);
            boolean verticalIntersect = clipSegment(t0, enterLeft, t1, exitRight, y1, y2, this.top, this.bottom);
            return horizontalIntersect && verticalIntersect;
        }
    }
}
