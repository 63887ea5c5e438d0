package unnamed;

import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.github.taldafen.dsh_app.R;
import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Overlay actions bound to their arguments. Kind 6: the capsule finished folding into the ball
 * (first: ball, second: capsule). Kind 7: show the confirm card for a ConfirmRequest on the main
 * thread (first: request, second: its OnceResult); answers TRUE when the card went up.
 */
public final class BoundAction implements Function0 {
    public final OverlayController controller;
    public final Object first;
    public final Object second;
    public final int kind;

    public BoundAction(OverlayController controller, Object first, Object second, int kind) {
        this.controller = controller;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (kind == 7) {
            return showConfirm((ConfirmRequest) first, (OnceResult) second);
        }
        FloatingBallController ball = (FloatingBallController) first;
        CapsuleOverlay capsule = (CapsuleOverlay) second;
        // A dismiss or a newer fold in the meantime owns the windows now.
        if (controller.capsule != capsule || controller.pill != ball) {
            return Unit.INSTANCE;
        }
        capsule.setDisplayMode(CapsuleDisplayMode.CAPSULE);
        controller.inCardMode = true;
        ball.fadeTo(1.0F, false, 0L);
        controller.refreshVisibility();
        controller.applyAnchor(capsule);
        controller.refreshStatus(false);
        FloatingBallController.animateToDefault(ball, ball.position(), ValueAnimator.areAnimatorsEnabled(), 0L, 12);
        return Unit.INSTANCE;
    }

    private Boolean showConfirm(ConfirmRequest request, OnceResult result) {
        OverlayController c = controller;
        if (c.destroyed || c.confirmOverlay != null || c.handoffOverlay != null) {
            return false;
        }
        OverlayTheme theme = c.buildTheme();
        PhoneA11yService service = c.service;
        TextView deny = c.createButton(service.getString(R.string.overlay_deny), theme.textSecondary, theme,
                () -> { OverlayController.completeConfirm(result, c, PermissionDecision.DENY); return Unit.INSTANCE; });
        TextView allow = c.createButton(service.getString(R.string.overlay_allow), theme.accentColor, theme,
                () -> { OverlayController.completeConfirm(result, c, PermissionDecision.ALLOW_ONCE); return Unit.INSTANCE; });
        FrameLayout layout;
        if (request.allowRound) {
            TextView round = c.createButton(service.getString(R.string.overlay_allow_round), theme.accentColor, theme,
                    () -> { OverlayController.completeConfirm(result, c, PermissionDecision.ALLOW_APP_FOR_TASK); return Unit.INSTANCE; });
            layout = OverlayCards.card(c, theme, service.getString(R.string.overlay_confirm_title), request.sentence, deny, round, allow);
        } else {
            layout = OverlayCards.card(c, theme, service.getString(R.string.overlay_confirm_title), request.sentence, deny, allow);
        }
        c.applyOverlayVisibility(layout);
        android.view.WindowManager.LayoutParams params = c.buildOverlayParams(false);
        c.positionCard(layout, params, false);
        if (!c.addViewSafely(layout, params)) {
            return false;
        }
        // The card answers TIMEOUT itself when the request's time is up.
        Runnable timeout = () -> OverlayController.completeConfirm(result, c, PermissionDecision.TIMEOUT);
        c.mainHandler.postAtTime(timeout, SystemClock.uptimeMillis() + request.timeoutMs);
        c.pendingConfirmResult = result;
        c.confirmOverlay = new AppDispatcher(layout, params, timeout, 13);
        layout.addOnLayoutChangeListener(c.layoutChangeListener);
        c.updateState(HandoffState.CONFIRM);
        c.refreshStatus(true);
        return true;
    }
}
