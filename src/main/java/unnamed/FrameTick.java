package unnamed;

import android.view.Choreographer;

/** The frame loop's next frame: it draws only while it is still the loop's callback and its slot is live. */
public final class FrameTick implements Choreographer.FrameCallback {
    public final Holder holder;
    public final TaskRevisionRef slot;

    public FrameTick(Holder holder, TaskRevisionRef slot) {
        this.holder = holder;
        this.slot = slot;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        if (PetOverlayController.frameCallback == holder.value && PetOverlayController.isLive(slot)) {
            PetOverlayController.frameCallback = null;
            PetOverlayController.renderFrame();
        }
    }
}
