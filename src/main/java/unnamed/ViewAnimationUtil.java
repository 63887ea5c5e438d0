/*
 * Static helpers for fading views, plus two cubic Bezier interpolators given by their control
 * points.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.PathInterpolator;

public abstract class ViewAnimationUtil {
    public static final PathInterpolator FAST_OUT_SLOW_IN = new PathInterpolator(0.20f, 0.00f, 0.00f, 1.00f);
    public static final PathInterpolator EMPHASIZED_DECELERATE = new PathInterpolator(0.32f, 0.72f, 0.00f, 1.00f);

    /** 実行中のアニメーションを止めてから alpha を target にする。
     *  appear が true でアニメーターが有効なら durationMs かけて補間し、そうでなければ即座に設定する。 */
    public static void animateAlpha(View v, float target, boolean appear, long durationMs) {
        // Cancelling first keeps an earlier alpha animation from overwriting target when it ends
        // later.
        v.animate().cancel();
        // areAnimatorsEnabled is false when the system animator scale is off, and then the alpha
        // is set at once.
        if (appear && ValueAnimator.areAnimatorsEnabled()) {
            v.animate().alpha( target ).setDuration( durationMs ).setInterpolator( FAST_OUT_SLOW_IN ).start();
        } else {
            v.setAlpha( target );
        }
    }
}
