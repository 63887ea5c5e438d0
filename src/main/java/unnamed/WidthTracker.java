package unnamed;

/**
 * The capsule's settled width. A narrower measure waits (since, pendingWidth) before the capsule
 * shrinks; differences within [tolerance] px are ignored.
 */
public final class WidthTracker {
    public int width;
    public Long since;
    public int pendingWidth;
    public final int tolerance;

    public WidthTracker(int tolerance) {
        this.tolerance = tolerance;
    }
}
