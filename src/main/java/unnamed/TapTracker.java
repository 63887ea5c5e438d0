package unnamed;

/** Tells a double tap from two taps: the last tap's time and place, and the limits. */
public final class TapTracker {
    public final long timeout;
    public final float slop;
    public boolean pending;
    public long lastUpTime;
    public float lastX;
    public float lastY;

    public TapTracker(int timeout, int slop) {
        this.timeout = timeout;
        this.slop = slop;
    }
}
