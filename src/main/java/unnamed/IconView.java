package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** A small view that draws one IconGlyph in one colour, turned by [turn] degrees. */
public final class IconView extends View {
    public final IconGlyph glyph;
    public final float sizeDp;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float turn;

    public IconView(Context context, IconGlyph glyph, float sizeDp) {
        super(context);
        this.glyph = glyph;
        this.sizeDp = sizeDp;
        paint.setColor(0xff000000);
    }

    public final void setColor(int color) {
        if (paint.getColor() != color) {
            paint.setColor(color);
            invalidate();
        }
    }

    public final float getTurn() {
        return turn;
    }

    public final void setTurn(float degrees) {
        if (turn != degrees) {
            turn = degrees;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = DensityUtils.dpToPxF(getContext(), sizeDp);
        IconPainter.drawIcon(canvas, glyph, getWidth() / 2.0F, getHeight() / 2.0F, size, paint, turn);
    }
}
