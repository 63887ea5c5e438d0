package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

/** The compact panel: the task app's icon on a disc in the status look's colour, with a shimmer while running. */
public final class IconBadgeView extends View {
    public final OverlayTheme theme;
    public final ShimmerController beam;
    public StatusLook look = StatusLook.RUNNING;
    public Drawable icon;
    private final Paint disc = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IconBadgeView(Context context, OverlayTheme theme) {
        super(context);
        this.theme = theme;
        this.beam = new ShimmerController(this);
        disc.setColor(theme.accentColor);
    }

    public final ShimmerController getBeam() {
        return beam;
    }

    public final void setLook(StatusLook look) {
        if (this.look != look) {
            this.look = look;
            disc.setColor(look == StatusLook.PAUSED ? theme.pausedDisc : look == StatusLook.WAITING ? theme.holdDisc
                    : look == StatusLook.STOPPED ? theme.backgroundColor : theme.accentColor);
            invalidate();
        }
    }

    public final void setIcon(android.graphics.drawable.Drawable icon) {
        if (this.icon != icon) {
            this.icon = icon;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // The shimmer brightens the disc while the task runs.
        disc.setAlpha(Math.round(255 * (0.85F + 0.15F * beam.currentProgress)));
        canvas.drawCircle(getWidth() / 2.0F, getHeight() / 2.0F, size / 2.0F, disc);
        Drawable drawable = icon;
        if (drawable != null) {
            int inset = Math.round(size * 0.2F);
            drawable.setBounds(inset, inset, Math.round(size) - inset, Math.round(size) - inset);
            drawable.draw(canvas);
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        beam.setActive(isVisible && isAttachedToWindow());
    }
}
