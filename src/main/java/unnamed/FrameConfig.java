/*
 * An immutable holder for a frame's source, duration and scale, each fixed by the constructor.
 */
package unnamed;

public final class FrameConfig {
    public final SessionHolder2 source;
    public final long duration;
    public final float scale;

    public FrameConfig(SessionHolder2 source, long duration, float scale, boolean isOn, long deviceDelay) {
        this.source = source;
        this.duration = duration;
        this.scale = scale;
    }
}
