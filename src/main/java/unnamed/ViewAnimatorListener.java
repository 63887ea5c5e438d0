/*
 * One animation listener serves three owners, chosen by kind. When an animation ends it clears the
 * owner's stored animator reference and runs callback only if the animation was not cancelled. On
 * cancel, Android calls onAnimationCancel before onAnimationEnd, so the cancelled flag is already
 * set by the time onAnimationEnd reads it.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/// 3 種類の終了処理を `kind` で切り替える AnimatorListener。
///
/// - kind 0: FloatingBallController の moveAnimator が終了したアニメーターなら解放し、
///   キャンセルされていなければ callback を呼ぶ。
/// - kind 1: キャンセルされていなければ CapsuleOverlay の cardAnimator を解放してから callback を呼ぶ。
/// - kind 2: PetOverlayController.moveAnimator が終了したアニメーターなら解放し、
///   キャンセルされておらず isLive を満たせば callback を呼ぶ。
public final class ViewAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;      // kind 0: FloatingBallController / kind 1: CapsuleOverlay / kind 2: TaskRevisionRef
    public final Function0 callback;
    /**
     * Set on cancel and never cleared, so once cancelled this listener skips callback for good,
     * even if the animator is started again.
     */
    public boolean cancelled;

    public ViewAnimatorListener(Object target, Function0 callback, int kind) {
        super();
        this.kind = kind;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Every kind only records the cancel; all branching happens in onAnimationEnd.
        switch (kind) {
            case 0: cancelled = true; break;
            case 1: cancelled = true; break;
            default: cancelled = true; break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (kind) {
            case 0: {
                FloatingBallController controller = (FloatingBallController) target;
                // The identity check clears the field only while it still holds this animator, so
                // a newer animator stored there is kept.
                if (controller.moveAnimator == animator) {
                    controller.moveAnimator = null;
                }
                if (!cancelled && callback != null) {
                    callback.invoke();
                }
                break;
            }
            case 1: {
                // Unlike kinds 0 and 2, kind 1 leaves cardAnimator set when cancelled, and it
                // calls callback with no null check, so callback must be non-null for kind 1.
                if (!cancelled) {
                    CapsuleOverlay overlay = (CapsuleOverlay) target;
                    if (overlay.cardAnimator == animator) {
                        overlay.cardAnimator = null;
                    }
                    callback.invoke();
                }
                break;
            }
            default: {
                // moveAnimator is a static field here, so the check needs no target; target is
                // used only for the isLive test.
                if (PetOverlayController.moveAnimator == animator) {
                    PetOverlayController.moveAnimator = null;
                }
                if (!cancelled) {
                    PetOverlayController controller = PetOverlayController.INSTANCE;
                    // callback runs only if isLive accepts the target reference at the moment the
                    // animation ends.
                    if (PetOverlayController.isLive((TaskRevisionRef) target)
                            && callback != null) {
                        callback.invoke();
                    }
                }
                break;
            }
        }
    }
}
