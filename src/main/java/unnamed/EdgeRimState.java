package unnamed;

/** Animation state of the edge rim: the glow fading in while a task runs, and the pause fade. */
public final class EdgeRimState {
    public final boolean animated;
    public FadeValue glow;
    public FadeValue pauseFade;
    public final long startedAt;

    public EdgeRimState(boolean animated) {
        this.animated = animated;
        long now = android.os.SystemClock.uptimeMillis();
        this.startedAt = now;
        this.glow = new FadeValue(0.0F, 0.0F, now, 0L);
        this.pauseFade = new FadeValue(0.0F, 0.0F, now, 0L);
    }

    /** Fades the glow in (over 600 ms) when the rim becomes active and out (400 ms) when not. */
    public final void update(long now, boolean active) {
        float target = active ? 1.0F : 0.0F;
        if (glow.target != target) {
            glow = new FadeValue(glow.valueAt(now), target, now, animated ? (active ? 600L : 400L) : 0L);
        }
    }

    public final boolean isAnimating(long now) {
        // A visible glow breathes for as long as it shows, when animations are on.
        return glow.isRunning(now) || pauseFade.isRunning(now) || animated && glow.valueAt(now) > 0.0F;
    }
}
