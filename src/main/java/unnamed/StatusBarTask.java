/*
 * Runnable that performs one overlay job on a shared OverlayController, chosen by taskId. The jobs
 * cover relayout or a rebuild on theme change, reset after a stop, teardown, preference reload,
 * dismissal, and the idle step that moves the state machine from card to capsule to ball or dims
 * it. All state lives on the controller and its state machine; the task keeps only the id.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;

public final class StatusBarTask implements Runnable {
  public final OverlayController owner;
  public final int taskId;

  public StatusBarTask(OverlayController overlayController, int i) {
    this.taskId = i;
    this.owner = overlayController;
  }

  @Override
  public final void run() {
    OverlayController overlayController = this.owner;
    switch (this.taskId) {
      case 0:
        // A rebuild happens only when a cached dark-mode value exists and differs from the current
        // theme; with no cached value the overlays are only relaid out.
        boolean darkTheme = overlayController.isDarkTheme();
        Boolean bool = overlayController.cachedDarkMode;
        if (bool != null && !bool.equals(darkTheme)) {
          // Without a capsule nothing is dismissed or reshown, and the overlay comes back only if
          // a status snapshot is kept.
          if (overlayController.capsule != null) {
            overlayController.dismissAll(false, false);
            if (overlayController.statusSnapshot != null) {
              overlayController.showOverlay();
            }
          }
        } else {
          CapsuleOverlay capsuleOverlay = overlayController.capsule;
          if (capsuleOverlay != null) {
            overlayController.imeTop = overlayController.findWindowTop();
            overlayController.relayoutCapsule(capsuleOverlay);
            FloatingBallController floatingBallController = overlayController.pill;
            // The ball is moved only in card mode and outside a transition, so a ball in
            // transition is not snapped to its target.
            if (floatingBallController != null
                && overlayController.inCardMode
                && !overlayController.transitioning) {
              floatingBallController.setPosition(
                  floatingBallController.computeTargetPosition());
            }
          }
          EdgeRimController edgeRimController = overlayController.edgeRim;
          // edgeRim and its view are dereferenced without a null check, so both must exist
          // whenever this case runs.
          EdgeRimView edgeRimView = (EdgeRimView) edgeRimController.view;
          if (edgeRimView.isAttachedToWindow()) {
            edgeRimController.refreshLayout();
            try {
              ((WindowManager) edgeRimController.windowManager)
                  .updateViewLayout(edgeRimView, (WindowManager.LayoutParams) edgeRimController.params);
            } catch (Exception e) {
              Log.w("", "edge rim update failed", e);
            }
          }
          PhoneOverlayPanel phoneOverlayPanel = overlayController.card;
          if (phoneOverlayPanel != null
              && phoneOverlayPanel.root.isAttachedToWindow()) {
            phoneOverlayPanel.updateLayout();
            phoneOverlayPanel.applyWindowParams();
          }
          AppDispatcher cardWindow = overlayController.confirmOverlay;
          if (cardWindow != null) {
            // The last argument is false for the confirm overlay and true for the handoff overlay.
            overlayController.positionCard((FrameLayout) cardWindow.primaryValue, (WindowManager.LayoutParams) cardWindow.secondaryValue, false);
          }
          AppDispatcher handoffWindow = overlayController.handoffOverlay;
          if (handoffWindow != null) {
            overlayController.positionCard((FrameLayout) handoffWindow.primaryValue, (WindowManager.LayoutParams) handoffWindow.secondaryValue, true);
          }
        }
        return;
      case 1:
        // Does nothing unless stopped; the history queue is cleared and its count zeroed together
        // so the two stay consistent.
        if (this.owner.stopped) {
          this.owner.statusSnapshot = null;
          this.owner.themeState = null;
          StepHistory keyGroup = this.owner.stepHistory;
          keyGroup.queue.clear();
          keyGroup.count = 0;
          this.owner.setStopped(false);
          this.owner.paused = false;
          this.owner.dismissAll(true, false);
        }
        return;
      case 2:
        this.owner.updateAnchorView();
        this.owner.dismissConfirmOverlay();
        this.owner.dismissHandoffOverlay();
        this.owner.dismissAll(false, false);
        this.owner.stopPreview();
        return;
      case 3:
        if (overlayController.capsule != null) {
          overlayController.refreshVisibility();
        }
        return;
      case 4:
        SharedPreferences sharedPreferences = this.owner.preferences;
        sharedPreferences.getClass();
        // A missing key reads as 0.7.
        float storedOpacity = sharedPreferences.getFloat("idleOpacity", 0.7f);
        // NaN falls back to 0.7; other values are clamped to 0.3..1.0 and rounded to two decimals,
        // so 0.2 becomes 0.3 and 1.4 becomes 1.0.
        float opacity = !Float.isNaN(storedOpacity)
            ? AlphaUtils.roundToInt(
                  MathUtils.clamp(storedOpacity, 0.3f, 1.0f) * 100.0f) / 100.0f
            : 0.7f;
        boolean autoFold = sharedPreferences.getBoolean("autoFold", false);
        boolean edgeGlow = sharedPreferences.getBoolean("edgeGlow", true);
        boolean systemIsland = sharedPreferences.getBoolean("systemIsland", true);
        overlayController.idleOpacity = opacity;
        // Each toggle is applied only when it changed, so an unchanged preference causes no
        // refresh.
        if (systemIsland != overlayController.systemIsland) {
          overlayController.systemIsland = systemIsland;
          if (overlayController.capsule != null) {
            overlayController.refreshVisibility();
          }
        }
        OverlayStateMachine overlayStateMachine = overlayController.stateMachine;
        long uptimeMillis = SystemClock.uptimeMillis();
        if (overlayStateMachine.enabled != autoFold) {
          overlayStateMachine.enabled = autoFold;
          overlayStateMachine.scheduleTimeout(uptimeMillis);
        }
        if (edgeGlow != overlayController.edgeGlow) {
          overlayController.edgeGlow = edgeGlow;
          overlayController.updateEdgeRim();
        }
        overlayController.updateHidden(false);
        overlayController.scheduleTimers();
        return;
      case 5:
        this.owner.dismissAll(true, false);
        return;
      case 6:
        this.owner.applyPassthrough(false);
        return;
      case 7:
        // There is no idle step while a hide is pending or a saved position exists, and timers are
        // not rescheduled either.
        if (this.owner.hidePending || this.owner.savedPosition != null) {
          return;
        }
        long now = SystemClock.uptimeMillis();

        OverlayAction overlayAction;
        OverlayStateMachine stateMachine = overlayController.stateMachine;
        // At most one transition happens per run, checked in priority order: collapse card to
        // capsule, fold capsule to ball, then dim. With auto-fold off or any blocking reason,
        // nothing changes. For example, mode CARD with now 5000 and a long timeout of 4000 gives
        // COLLAPSE even if the short timeout has also passed.
        if (!stateMachine.enabled || !stateMachine.blockingReasons.isEmpty()) {
          overlayAction = OverlayAction.NONE;
        } else {
          Number collapseAt = stateMachine.longTimeoutAt;
          if (collapseAt != null
              && now >= collapseAt.longValue()
              && stateMachine.mode == ShapeKind.CARD) {
            stateMachine.mode = ShapeKind.CAPSULE;
            stateMachine.scheduleTimeout(now);
            overlayAction = OverlayAction.COLLAPSE;
          } else {
            Number foldAt = stateMachine.mediumTimeoutAt;
            if (foldAt != null
                && now >= foldAt.longValue()
                && stateMachine.mode == ShapeKind.CAPSULE) {
              stateMachine.mode = ShapeKind.BALL;
              stateMachine.dragging = false;
              stateMachine.paused = false;
              stateMachine.scheduleTimeout(now);
              overlayAction = OverlayAction.FOLD;
            } else {
              Number dimAt = stateMachine.shortTimeoutAt;
              // Dimming applies only outside card mode and while not already paused.
              if (dimAt != null
                  && now >= dimAt.longValue()
                  && stateMachine.mode != ShapeKind.CARD
                  && !stateMachine.paused) {
                stateMachine.paused = true;
                stateMachine.shortTimeoutAt = null;
                overlayAction = OverlayAction.DIM;
              } else {
                overlayAction = OverlayAction.NONE;
              }
            }
          }
        }

        switch (overlayAction) {
          case FOLD:
            {
              PathInterpolator pathInterpolator = ViewAnimationUtil.FAST_OUT_SLOW_IN;
              // FOLD calls showCapsule, animated only when system animators are enabled.
              overlayController.showCapsule(ValueAnimator.areAnimatorsEnabled());
              break;
            }
          case COLLAPSE:
            {
              CapsuleOverlay capsuleOverlay = overlayController.capsule;
              if (capsuleOverlay != null) {
                PathInterpolator pathInterpolator = ViewAnimationUtil.FAST_OUT_SLOW_IN;
                // Without a capsule the collapse is skipped, but timers are still rescheduled
                // below.
                capsuleOverlay.collapseCard(ValueAnimator.areAnimatorsEnabled(), new OverlayStateProvider(overlayController, 1));
              }
              break;
            }
          case DIM:
            overlayController.updateHidden(true);
            break;
          case NONE:
            break;
          default:
            // An unexpected action is logged and returns before scheduleTimers.
            Logger3.logUnreachable();
            return;
        }
        // Every handled action, NONE included, reschedules timers.
        overlayController.scheduleTimers();
        return;
      case 8:
        // Case 8 refreshes unconditionally; the default case refreshes only when there is a
        // capsule and the state machine is not in ball mode.
        this.owner.refreshStatus(true);
        return;
      case 9:
        this.owner.onCapsuleTapped();
        return;
      default:
        if (overlayController.capsule != null && !overlayController.stateMachine.isBall()) {
          this.owner.refreshStatus(true);
        }
        return;
    }
  }
}
