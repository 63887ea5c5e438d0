package unnamed;

import android.widget.TextView;

/**
 * Second half of a title change, once the old title has faded up: the new title comes in from
 * below. Kind 0 is the capsule's title (value is the text), kind 1 the panel's (value is the model).
 */
public final class TitleSwapAction implements Runnable {
    public final Object target;
    public final Object value;
    public final float shift;
    public final int kind;

    public TitleSwapAction(Object target, Object value, float shift, int kind) {
        this.target = target;
        this.value = value;
        this.shift = shift;
        this.kind = kind;
    }

    @Override
    public final void run() {
        TextView title;
        String text;
        if (kind == 0) {
            title = ((CapsuleOverlay) target).titleView;
            text = (String) value;
        } else {
            title = ((PhoneOverlayPanel) target).titleView;
            text = ((StatusModel) value).title;
        }
        title.setText(text);
        title.setTranslationY(shift);
        title.animate().alpha(1.0F).translationY(0.0F).setDuration(120L)
                .setInterpolator(ViewAnimationUtil.FAST_OUT_SLOW_IN).start();
    }
}
