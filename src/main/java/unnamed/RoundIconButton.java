package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** A small round button in a chip's colours with a chevron pointing forward ("open"). */
public final class RoundIconButton extends View {
    private final Paint disc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ink = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundIconButton(Context context, GradientStyle style) {
        super(context);
        disc.setColor(style.strokeColor);
        ink.setColor(style.textColor);
        setClickable(true);
        setFocusable(true);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return "android.widget.Button";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2.0F;
        float cy = getHeight() / 2.0F;
        canvas.drawCircle(cx, cy, Math.min(cx, cy), disc);
        IconPainter.drawIcon(canvas, IconGlyph.CHEVRON, cx, cy, Math.min(getWidth(), getHeight()) * 0.6F, ink, -90.0F);
    }
}
