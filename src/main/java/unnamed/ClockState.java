package unnamed;

/** A stream's clock for seeking: its time units per second and how many frames it holds. */
public final class ClockState {
    public final long timescale;
    public final long frameCount;

    public ClockState(long timescale, long frameCount) {
        this.timescale = timescale;
        this.frameCount = frameCount;
    }
}
