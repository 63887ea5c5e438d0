/*
 * Eases a float from startValue to endValue over duration time units, starting at startTime.
 * Progress is shaped by a cubic bezier that is solved by bisection.
 */
package unnamed;

public final class ValueEaser {

    public final float startValue;
    public final float endValue;
    public final long startTime;
    public final long duration;

    public ValueEaser(float startValue, float endValue, long startTime, long duration) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.startTime = startTime;
        this.duration = duration;
    }

    public final float valueAt(long time) {
        // A zero or negative duration jumps straight to the end value, which also avoids dividing
        // by zero.
        if (duration <= 0) return endValue;
        // The elapsed fraction is clamped to [0,1]: with start 0, end 100 and duration 200, the
        // time startTime+300 gives 1, so the result is 100.
        double t = MathClamp.clamp(
                (double) (time - startTime) / duration, 0.0, 1.0);
        double curved = cubicBezierY(0.25, 0.1, 0.25, 1.0, t);
        return (float) (startValue + (endValue - startValue) * curved);
    }

    // Cubic bezier in (0,0)-(1,1) with control (x1, y1, x2, y2),
    // evaluated at parameter u to get eased progress.
    private static double cubicBezierY(double x1, double y1, double x2, double y2, double u) {
        if (u <= 0.0) return 0.0;
        if (u >= 1.0) return 1.0;
        // Find parameter p such that x(p) = u, then return y(p).
        double lo = 0.0;
        double hi = 1.0;
        double p = u;
        // Thirty halvings bring p within 2^-30 of the solution. This relies on x rising with p,
        // which holds when x1 and x2 lie in [0,1].
        for (int i = 0; i < 30; i++) {
            double bx = bezier(x1, x2, p);
            if (bx < u) lo = p; else hi = p;
            p = (lo + hi) / 2.0;
        }
        return bezier(y1, y2, p);
    }

    private static double bezier(double a, double b, double t) {
        double mt = 1.0 - t;
        double threeMt = 3.0 * mt;
        // Bernstein form with endpoints 0 and 1: 3(1-t)^2 t a + 3(1-t) t^2 b + t^3.
        return t * t * t + (threeMt * t * t * b + mt * threeMt * t * a);
    }
}
