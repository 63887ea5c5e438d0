/*
 * Splits a swipe into evenly spaced intermediate points.
 */
package io.github.taldafen.dsh_app.phone.background;

public final class SwipeGeometry {
    public static final SwipeGeometry INSTANCE = new SwipeGeometry();

    private SwipeGeometry() {
    }

    public final int steps(int distance) {
        // One step per 16 units, never fewer than one: distance 50 gives 3, and 10 or a negative
        // distance gives 1.
        return Math.max(1, distance / 16);
    }

    public final int coordinate(int start, int end, int step, int steps) {
        // Linear interpolation truncated toward zero: start 0, end 100, step 1 of 3 gives 33.
        return (int) (start + (float) step / steps * (end - start));
    }
}
