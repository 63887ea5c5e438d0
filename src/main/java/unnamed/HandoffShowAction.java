package unnamed;

import android.os.SystemClock;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.github.taldafen.dsh_app.R;
import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * awaitHandoff on the main thread: shows the hand-over card (Continue / Stop) that completes
 * [result]; answers TRUE when the card went up. The card answers TIMEOUT after [timeoutMs].
 */
public final class HandoffShowAction implements Function0 {
    public final OverlayController controller;
    public final String title;
    public final long timeoutMs;
    public final OnceResult result;
    public final RestrictedCategory category;

    public HandoffShowAction(OverlayController controller, String title, long timeoutMs, OnceResult result, RestrictedCategory category) {
        this.controller = controller;
        this.title = title;
        this.timeoutMs = timeoutMs;
        this.result = result;
        this.category = category;
    }

    @Override
    public final Object invoke() {
        OverlayController c = controller;
        if (c.destroyed || c.handoffOverlay != null) {
            return false;
        }
        OverlayTheme theme = c.buildTheme();
        PhoneA11yService service = c.service;
        TextView stop = c.createButton(service.getString(R.string.overlay_stop), theme.textSecondary, theme,
                () -> { OverlayController.completePoll(result, c, PollOutcome.STOP); return Unit.INSTANCE; });
        TextView proceed = c.createButton(service.getString(R.string.overlay_continue), theme.accentColor, theme,
                () -> { OverlayController.completePoll(result, c, PollOutcome.CONTINUE); return Unit.INSTANCE; });
        String heading = title != null && title.length() > 0 ? title : service.getString(R.string.overlay_handoff_reason);
        FrameLayout layout = OverlayCards.card(c, theme, heading, null, stop, proceed);
        c.applyOverlayVisibility(layout);
        android.view.WindowManager.LayoutParams params = c.buildOverlayParams(true);
        c.positionCard(layout, params, true);
        if (!c.addViewSafely(layout, params)) {
            return false;
        }
        Runnable timeout = () -> OverlayController.completePoll(result, c, PollOutcome.TIMEOUT);
        c.mainHandler.postAtTime(timeout, SystemClock.uptimeMillis() + timeoutMs);
        c.pendingPollResult = result;
        c.handoffOverlay = new AppDispatcher(layout, params, timeout, 13);
        // The handoff covers the capsule, the ball and the panel.
        c.refreshVisibility();
        c.updateState(HandoffState.HANDOFF);
        c.refreshStatus(true);
        return true;
    }
}
