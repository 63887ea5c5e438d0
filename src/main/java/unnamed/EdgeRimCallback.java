package unnamed;

import android.view.Choreographer;

/** The edge rim's frame callback: draws the next animation frame. */
public final class EdgeRimCallback implements Choreographer.FrameCallback {
    public final int kind;
    public final EdgeRimController rim;

    public EdgeRimCallback(int kind, EdgeRimController rim) {
        this.kind = kind;
        this.rim = rim;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        rim.framePosted = false;
        rim.render();
    }
}
