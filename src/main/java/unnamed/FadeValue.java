package unnamed;

/** A value moving linearly from [from] to [target] over [duration] ms from [start] (uptime clock). */
public final class FadeValue {
    public final float from;
    public final float target;
    public final long start;
    public final long duration;

    public FadeValue(float from, float target, long start, long duration) {
        this.from = from;
        this.target = target;
        this.start = start;
        this.duration = duration;
    }

    public final float valueAt(long now) {
        if (duration <= 0L || now >= start + duration) {
            return target;
        }
        if (now <= start) {
            return from;
        }
        return from + (target - from) * ((now - start) / (float) duration);
    }

    public final boolean isRunning(long now) {
        return duration > 0L && now < start + duration && from != target;
    }
}
