/*
 * Pushes each frame of a ValueAnimator into one of several views or controllers, chosen by the
 * kind code given at construction. Each branch casts the stored target to its own type and writes
 * the animated value into it. Most branches then redraw; the panel branch relays out instead. The
 * kind and the target type must agree, or the cast throws ClassCastException on the first frame.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import android.animation.ValueAnimator;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Values 0 to 4 have their own branches. Any other value falls to the default branch, which
     * expects a LoadingDotsView.
     */
    public final int kind;

    public final Object target;

    public AnimationUpdateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {

        int kind = this.kind;
        Object target = this.target;

        switch (kind) {

            case 0: {
                StatusIconView toggle = (StatusIconView) target;
                // Only a null check: getClass() throws NullPointerException on a null animator.
                // The same idiom appears on the value and the view in every branch.
                animator.getClass();
                Object value = animator.getAnimatedValue();
                value.getClass();
                // Casting to Float means the animator must produce floats (for example ofFloat).
                // An int animator fails here with ClassCastException.
                toggle.progress = (Float) value;
                toggle.invalidate();
                return;
            }

            case 1: {
                FloatingBallController controller = (FloatingBallController) target;
                animator.getClass();
                BallFace view = controller.face;
                Object value = animator.getAnimatedValue();
                value.getClass();
                float floatValue = (Float) value;
                view.getClass();
                // Keeps the alpha in 0..1 even if an interpolator overshoots; for example 1.1
                // becomes 1.0 and -0.2 becomes 0.0.
                float clamped = MathUtils.clamp(floatValue, 0.0F, 1.0F);

                // An unchanged alpha skips both the set and the invalidate, so frames that clamp
                // to the same value cost no redraw.
                if (view.getAlpha() != clamped) {
                    view.setAlpha(clamped);
                    view.invalidate();
                }
                return;
            }

            case 2: {
                Function1 callback = (Function1) target;
                animator.getClass();
                // Worked values: an animated value of 0 gives cos(0)*0.5+0.5 = 1, 0.25 gives 0.5,
                // 0.5 gives 0, and 1 returns to 1.
                Object value = animator.getAnimatedValue();
                value.getClass();
                // Maps one animation turn to a cosine wave between 0 and 1.
                callback.invoke((float) (Math.cos(((Float) value).floatValue() * 6.283185307179586) * 0.5 + 0.5));
                return;
            }

            case 3: {
                PhoneOverlayPanel panel = (PhoneOverlayPanel) target;
                animator.getClass();
                Object value = animator.getAnimatedValue();
                value.getClass();
                // This branch needs an integer animator, such as ofInt, because the value is cast
                // to Integer. The new width is stored before both layout calls, which come after
                // it.
                panel.panelWidth = (Integer) value;
                panel.updateLayout();
                panel.applyWindowParams();
                return;
            }

            case 4: {
                GlyphButton button = (GlyphButton) target;
                animator.getClass();
                Object value = animator.getAnimatedValue();
                value.getClass();
                button.pressLevel = (Float) value;
                button.invalidate();
                return;
            }

            default: {
                LoadingDotsView dotsView = (LoadingDotsView) target;
                animator.getClass();
                Object value = animator.getAnimatedValue();
                value.getClass();
                dotsView.progress = (Float) value;
                dotsView.invalidate();
                return;
            }
        }
    }
}
