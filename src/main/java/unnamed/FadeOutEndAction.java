package unnamed;

import kotlin.jvm.internal.Ref;

/** End of one fade in dismissAll: once the last faded view is done, the capsule and ball windows are removed. */
public final class FadeOutEndAction implements Runnable {
    public final Ref.IntRef remaining;
    public final OverlayController controller;
    public final CapsuleOverlay capsule;
    public final FloatingBallController ball;
    public final int kind;

    public FadeOutEndAction(Ref.IntRef remaining, OverlayController controller, CapsuleOverlay capsule,
            FloatingBallController ball, int kind) {
        this.remaining = remaining;
        this.controller = controller;
        this.capsule = capsule;
        this.ball = ball;
        this.kind = kind;
    }

    @Override
    public final void run() {
        remaining.element--;
        if (remaining.element > 0) {
            return;
        }
        controller.removeViewSafely(capsule.rootLayout);
        if (ball != null) {
            ball.remove();
        }
    }
}
