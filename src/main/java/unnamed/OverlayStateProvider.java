package unnamed;

import android.view.WindowManager;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.math.MathKt;

public final class OverlayStateProvider implements Function0 {
    public final int kind;
    public final OverlayController owner;

    public OverlayStateProvider(OverlayController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.owner.repositionCapsule();
                return Unit.INSTANCE;
            case 1:
                this.owner.repositionCapsule();
                return Unit.INSTANCE;
            case 2:
                return Integer.valueOf(OverlayController.computeCapsuleYDefault(this.owner, null, null, 7));
            case 3:
                Integer currentY = this.owner.computeTopLimit();
                if (currentY != null) {
                    // Kind 3 is the top limit minus DensityUtils.dp(service, 12), or null when
                    // there is no limit; a limit of 500 with dp giving 36 yields 464.
                    return Integer.valueOf(currentY.intValue() - DensityUtils.dp(this.owner.service, 12));
                }
                return null;
            case 4:
                CapsuleOverlay capsuleOverlay = this.owner.capsule;
                // A missing capsule counts as not at the bottom.
                return Boolean.valueOf(capsuleOverlay != null && capsuleOverlay.atBottom);
            case 5:
                CapsuleOverlay capsuleOverlay2 = this.owner.capsule;
                PhoneA11yService service = this.owner.service;
                if (capsuleOverlay2 != null && capsuleOverlay2.atBottom) {
                    return Integer.valueOf(OverlayController.computeCapsuleYDefault(this.owner, null, null, 7));
                }
                SafeArea bounds = this.owner.safeArea();
                int ballSize = DensityUtils.dp(service, 48);
                int margin = DensityUtils.dp(service, 12);
                int top = bounds.top;
                // bottom is the lowest usable y: the safe-area height minus its bottom inset.
                int bottom = bounds.height - bounds.bottom;
                int targetY = MathKt.roundToInt((bottom - top) * 0.0f) + top;
                int maxY = Math.min(bottom, bottom) - margin;
                int half = ballSize / 2;
                // With top 100, bottom 2000, margin 36 and ball 144, targetY is 100 and maxY is
                // 1964, so the result is max(208, min(100, 1892)) = 208.
                return Integer.valueOf(Math.max(top + margin + half, Math.min(targetY, maxY - half)));
            case 6:
                this.owner.repositionCapsule();
                return Unit.INSTANCE;
            case 7:
                this.owner.repositionCapsule();
                return Unit.INSTANCE;
            case 8:
                OverlayController overlayController2 = this.owner;
                ShapeKind shapeKind = overlayController2.stateMachine.mode;
                boolean ballShown = overlayController2.inCardMode;
                CapsuleOverlay capsuleOverlay3 = overlayController2.capsule;
                // Parts that are absent (shape, line, window, ball) appear as null in the summary
                // rather than failing.
                CapsuleDisplayMode shape = capsuleOverlay3 != null ? capsuleOverlay3.displayMode : null;
                boolean paused = overlayController2.paused;
                boolean stopped = overlayController2.stopped;
                StatusLine appLabel = overlayController2.statusSnapshot;
                String line = appLabel != null ? appLabel.text : null;
                CapsuleOverlay capsuleOverlay4 = overlayController2.capsule;
                String window;
                if (capsuleOverlay4 != null) {
                    WindowManager.LayoutParams params = capsuleOverlay4.getParams();
                    // Width and height are joined with no separator, so a window of 200 by 80 at
                    // (10, 40) prints as 20080@10,40.
                    window = params.width + "" + params.height + "@" + params.x + "," + params.y;
                } else {
                    window = null;
                }
                CapsuleSpot spot = overlayController2.capsuleAnchor;
                FloatingBallController pill = overlayController2.pill;
                String ball = null;
                if (pill != null) {
                    WindowManager.LayoutParams layoutParams = pill.params;
                    ball = String.valueOf(new PointPosition(layoutParams.x, layoutParams.y));
                }
                // recentSteps receives the status snapshot and a count of 3.
                List steps = overlayController2.stepHistory.recentSteps(overlayController2.statusSnapshot, 3);
                return "form=" + shapeKind + " ballShown=" + ballShown + " shape=" + shape + " paused=" + paused + " stopped=" + stopped + " line=" + line + " window=" + window + " spot=" + spot + " ball=" + ball + " steps=" + steps;
            case 9:
                // Kind 9 only posts the task; the main handler runs it later, outside invoke.
                this.owner.mainHandler.post(new StatusBarTask(this.owner, 3));
                return Unit.INSTANCE;
            default:
                this.owner.mainHandler.post(new StatusBarTask(this.owner, 10));
                return Unit.INSTANCE;
        }
    }
}
