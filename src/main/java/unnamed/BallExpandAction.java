package unnamed;

import android.graphics.RectF;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The ball has moved onto the capsule's row: the capsule grows back from a ball-sized square to
 * its full width while its row content fades in, and the ball goes away.
 */
public final class BallExpandAction implements Function0 {
    public final OverlayController controller;
    public final CapsuleOverlay capsule;
    public final DragEdge edge;
    public final FloatingBallController ball;
    public final int kind;

    public BallExpandAction(OverlayController controller, CapsuleOverlay capsule, DragEdge edge, FloatingBallController ball, int kind) {
        this.controller = controller;
        this.capsule = capsule;
        this.edge = edge;
        this.ball = ball;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        controller.transitioning = false;
        if (controller.capsule != capsule) {
            return Unit.INSTANCE;
        }
        controller.inCardMode = false;
        capsule.rootLayout.setAlpha(1.0F);
        controller.refreshVisibility();
        controller.refreshStatus(false);
        BeamCardView beam = capsule.cardView;
        float left = capsule.computeAnchorX();
        float top = capsule.atBottom ? 0.0F : (float) beam.getExtentH() - capsule.iconSize;
        capsule.animateRect(new RectF(left, top, left + capsule.getCapsuleWidth(), top + capsule.iconSize), 240L,
                ViewAnimationUtil.EMPHASIZED_DECELERATE, true, progress -> {
                    capsule.toolbar.setAlpha(((Number) progress).floatValue());
                    return Unit.INSTANCE;
                }, () -> {
                    capsule.setDisplayMode(CapsuleDisplayMode.CAPSULE);
                    controller.applyAnchor(capsule);
                    return Unit.INSTANCE;
                });
        return Unit.INSTANCE;
    }
}
