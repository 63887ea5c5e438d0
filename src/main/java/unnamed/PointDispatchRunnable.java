package unnamed;

/**
 * Delivers a point-valued event on the handler it is posted to. kind 5: a video size from a
 * PlayerEventDispatcher to its engine.
 */
public final class PointDispatchRunnable implements Runnable {
    public final Object target;
    public final ScaledPoint point;
    public final int kind;

    public PointDispatchRunnable(Object target, ScaledPoint point, int kind) {
        this.target = target;
        this.point = point;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                ((PlayerEventDispatcher) this.target).engine.onVideoSizeChanged(this.point);
                return;
        }
    }
}
