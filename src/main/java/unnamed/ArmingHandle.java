package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The drop target shown while the pet is dragged: a round handle with a cross. It arms (grows and
 * turns red) while the pet is over it; a pet dropped on an armed handle is sent away.
 */
public final class ArmingHandle extends View {
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean armed;

    public ArmingHandle(Context context) {
        super(context);
        crossPaint.setColor(Color.WHITE);
        crossPaint.setStyle(Paint.Style.STROKE);
        crossPaint.setStrokeCap(Paint.Cap.ROUND);
        crossPaint.setStrokeWidth(Dimens.dp(context, 2.5F));
        setContentDescription("dismiss");
    }

    public final boolean getArmed() {
        return armed;
    }

    public final void setArmed(boolean armed) {
        if (this.armed != armed) {
            this.armed = armed;
            float scale = armed ? 1.2F : 1.0F;
            animate().scaleX(scale).scaleY(scale).setDuration(120L).start();
            invalidate();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float cx = getWidth() / 2.0F;
        float cy = getHeight() / 2.0F;
        float radius = Math.min(cx, cy) / 1.2F;
        fillPaint.setColor(armed ? 0xE6E53935 : 0x99000000);
        canvas.drawCircle(cx, cy, radius, fillPaint);
        float arm = radius * 0.35F;
        canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, crossPaint);
        canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, crossPaint);
    }
}
