package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import kotlin.jvm.functions.Function0;

/**
 * Kind 2: the pet's move ended. The move animator is cleared; onEnd runs only when the move
 * finished (not cancelled) and the slot is still live.
 */
public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final TaskRevisionRef slot;
    public final Function0 onEnd;
    public final int kind;
    public boolean cancelled;

    public AnimationEndListener(TaskRevisionRef slot, Function0 onEnd, int kind) {
        this.slot = slot;
        this.onEnd = onEnd;
        this.kind = kind;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (PetOverlayController.moveAnimator == animation) {
            PetOverlayController.moveAnimator = null;
        }
        if (!cancelled && onEnd != null && PetOverlayController.isLive(slot)) {
            onEnd.invoke();
        }
    }
}
