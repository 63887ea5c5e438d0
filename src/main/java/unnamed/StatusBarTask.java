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
        boolean darkTheme = overlayController.isDarkTheme();
        Boolean bool = overlayController.cachedDarkMode;
        if (bool != null && !bool.equals(darkTheme)) {
          if (overlayController.capsule != null) {
            overlayController.closeCard(false, false);
            if (overlayController.setPausedFlag != null) {
              overlayController.capsule();
            }
          }
        } else {
          CapsuleOverlay capsuleOverlay = overlayController.capsule;
          if (capsuleOverlay != null) {
            overlayController.cachedStatusHeight = overlayController.findWindowTop();
            overlayController.inputMethodManager(capsuleOverlay);
            FloatingBallController floatingBallController = overlayController.pill;
            if (floatingBallController != null
                && overlayController.inCardMode
                && !overlayController.transitioning) {
              floatingBallController.setPosition(
                  floatingBallController.computeTargetPosition());
            }
          }
          EdgeRimController edgeRimController = overlayController.edgeRim;
          EdgeRimView edgeRimView = (EdgeRimView) edgeRimController.rimView;
          if (edgeRimView.isAttachedToWindow()) {
            edgeRimController.refreshLayout();
            try {
              ((WindowManager) edgeRimController.windowManager)
                  .updateViewLayout(edgeRimView, (WindowManager.LayoutParams) edgeRimController.layoutParams);
            } catch (Exception e) {
              Log.w("", "edge rim update failed", e);
            }
          }
          PhoneOverlayPanel phoneOverlayPanel = overlayController.card;
          if (phoneOverlayPanel != null
              && phoneOverlayPanel.overlayRoot.isAttachedToWindow()) {
            phoneOverlayPanel.updateLayout();
            phoneOverlayPanel.applyWindowParams();
          }
          AppDispatcher cardWindow = overlayController.buildCardWindow;
          if (cardWindow != null) {
            overlayController.accessibilityManager((FrameLayout) cardWindow.primaryValue, (WindowManager.LayoutParams) cardWindow.secondaryValue, false);
          }
          AppDispatcher handoffWindow = overlayController.handoffOverlay;
          if (handoffWindow != null) {
            overlayController.accessibilityManager((FrameLayout) handoffWindow.primaryValue, (WindowManager.LayoutParams) handoffWindow.secondaryValue, true);
          }
        }
        return;
      case 1:
        if (this.owner.applyStoppedState) {
          this.owner.setPausedFlag = null;
          this.owner.appLabel = null;
          KeyGroup keyGroup = this.owner.setStopped;
          ((IndexedStore) keyGroup.queue).clear();
          keyGroup.index = 0;
          this.owner.setStopped(false);
          this.owner.paused = false;
          this.owner.closeCard(true, false);
        }
        return;
      case 2:
        this.owner.removeAllViews();
        this.owner.hideConfirm();
        this.owner.hideHandoff();
        this.owner.closeCard(false, false);
        this.owner.previewKey();
        return;
      case 3:
        if (overlayController.capsule != null) {
          overlayController.handoffOverlay();
        }
        return;
      case 4:
        SharedPreferences sharedPreferences = this.owner.preferences;
        sharedPreferences.getClass();
        float storedOpacity = sharedPreferences.getFloat("idleOpacity", 0.7f);
        float opacity = !Float.isNaN(storedOpacity)
            ? AlphaUtils.roundToInt(
                  MathUtils.clamp(storedOpacity, 0.3f, 1.0f) * 100.0f) / 100.0f
            : 0.7f;
        boolean autoFold = sharedPreferences.getBoolean("autoFold", false);
        boolean edgeGlow = sharedPreferences.getBoolean("edgeGlow", true);
        boolean systemIsland = sharedPreferences.getBoolean("systemIsland", true);
        overlayController.idleOpacity = opacity;
        if (systemIsland != overlayController.systemIsland) {
          overlayController.systemIsland = systemIsland;
          if (overlayController.capsule != null) {
            overlayController.handoffOverlay();
          }
        }
        OverlayStateMachine overlayStateMachine = overlayController.stateMachine;
        long uptimeMillis = SystemClock.uptimeMillis();
        if (overlayStateMachine.active != autoFold) {
          overlayStateMachine.active = autoFold;
          overlayStateMachine.scheduleTimeout(uptimeMillis);
        }
        if (edgeGlow != overlayController.edgeGlow) {
          overlayController.edgeGlow = edgeGlow;
          overlayController.clearPreviewWatcher();
        }
        overlayController.updateHidden(false);
        overlayController.cardPaused();
        return;
      case 5:
        this.owner.hideAll();
        return;
      case 6:
        this.owner.service(false);
        return;
      case 7:
        if (this.owner.cardPaused || this.owner.savedPosition != null) {
          return;
        }
        long now = SystemClock.uptimeMillis();

        OverlayAction overlayAction;
        OverlayStateMachine stateMachine = overlayController.stateMachine;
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
              overlayController.showCapsule(ValueAnimator.areAnimatorsEnabled());
              break;
            }
          case COLLAPSE:
            {
              CapsuleOverlay capsuleOverlay = overlayController.capsule;
              if (capsuleOverlay != null) {
                PathInterpolator pathInterpolator = ViewAnimationUtil.FAST_OUT_SLOW_IN;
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
            Logger3.logUnreachable();
            return;
        }
        overlayController.cardPaused();
        return;
      case 8:
        this.owner.themeState(true);
        return;
      case 9:
        this.owner.dismissCapsuleTransition();
        return;
      default:
        if (overlayController.capsule != null && !overlayController.stateMachine.isBall()) {
          this.owner.themeState(true);
        }
        return;
    }
  }
}
