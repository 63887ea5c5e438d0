/*
 * Tracks a value animated between 0 and 1: transitionTo replaces current with a tween that starts
 * from current's value at the given time and ends at 1 when on, 0 when off.
 */
package unnamed;

public final class AnimatedValue {
    public final boolean enabled;
    public float from;
    public Tween current;
    public Tween target;

    public float to;
    public double value;
    public long startTime = -1;

    public AnimatedValue(boolean enabled) {
        this.enabled = enabled;
        this.current = new Tween(0.0f, 0.0f, 0L, 0L);
        this.target = new Tween(0.0f, 0.0f, 0L, 0L);
    }

    public final void transitionTo(long time, boolean on) {
        long duration;
        float f = on ? 1.0f : 0.0f;
        Tween tween = this.current;
        // Returns early when current already ends at the requested value, so repeated calls don't
        // restart the tween.
        if (tween.end == f) {
            return;
        }
        float start = tween.valueAt(time);
        if (!this.enabled) {
            duration = 0;
        } else if (on) {
            duration = 600;
        } else {
            duration = 500;
        }
        this.current = new Tween(start, f, time, duration);
    }
}
