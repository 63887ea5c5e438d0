package unnamed;

import android.content.Context;
import kotlin.math.MathKt;
import kotlin.jvm.functions.Function0;

import android.animation.ValueAnimator;
import android.view.MotionEvent;

/** Converts density-independent pixels to pixels with the context's display density. */
public final class DensityUtils {
    private DensityUtils() {
    }

    /** The dp value in pixels, unrounded. */
    public static float toPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float toPixels(Context context, float dp) {
        return toPx(context, dp);
    }

    public static float dpF(Context context, float dp) {
        return toPx(context, dp);
    }

    public static float dpToPxF(Context context, float dp) {
        return toPx(context, dp);
    }

    /** The dp value in whole pixels, rounded to the nearest. */
    public static int dpToPx(Context context, float dp) {
        return MathKt.roundToInt(toPx(context, dp));
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPxInt(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** A card's elevation and its shadow colours from the overlay theme (from API 28). */
    public static void applyCardStyle(android.view.View view, OverlayTheme theme, float elevationDp) {
        applyShadow(view, theme, elevationDp);
    }

    public static void applyShadow(android.view.View view, OverlayTheme theme, float elevationDp) {
        view.setElevation(toPx(view.getContext(), elevationDp));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            view.setOutlineAmbientShadowColor(theme.shadowColor);
            view.setOutlineSpotShadowColor(theme.shadowColor);
        }
    }

    /** A started pulse: 0 to 1 and back every 900 ms, each value handed to the listener. */
    public static ValueAnimator createAnimator(kotlin.jvm.functions.Function1 listener) {
        ValueAnimator pulse = ValueAnimator.ofFloat(0.0F, 1.0F);
        pulse.setDuration(900L);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.addUpdateListener(animator -> listener.invoke(animator.getAnimatedValue()));
        pulse.start();
        return pulse;
    }

    /**
     * Hold-to-act on a glyph button: a press fills the button's hold ring over 600 ms and runs
     * [onHold] when it is full; a release before that runs [onRelease]. Taps still click.
     */
    public static void bindLongPress(GlyphButton button, Function0 onHold, Function0 onRelease) {
        ValueAnimator[] running = new ValueAnimator[1];
        button.setOnTouchListener((view, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    ValueAnimator fill = ValueAnimator.ofFloat(0.0F, 1.0F);
                    fill.setDuration(600L);
                    fill.addUpdateListener(animator -> {
                        float value = (Float) animator.getAnimatedValue();
                        button.setHold(value);
                        if (value >= 1.0F && running[0] == animator) {
                            running[0] = null;
                            button.setPressed(false);
                            onHold.invoke();
                        }
                    });
                    running[0] = fill;
                    fill.start();
                    return false;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    ValueAnimator fill = running[0];
                    running[0] = null;
                    if (fill != null) {
                        fill.cancel();
                        onRelease.invoke();
                    }
                    return false;
                }
                default:
                    return false;
            }
        });
    }
}
