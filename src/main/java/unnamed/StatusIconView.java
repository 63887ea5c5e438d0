package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

/**
 * The capsule's leading icon and drag handle: the task app's icon on a ring in the status look's
 * colour. A look change cross-fades from [previous] to [current] as [progress] goes 0..1. To
 * accessibility services it is a button.
 */
public final class StatusIconView extends View {
    public final OverlayTheme theme;
    public Drawable icon;
    public StatusLook current = StatusLook.RUNNING;
    public StatusLook previous;
    public ValueAnimator animator;
    public float progress = 1.0F;
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint previousRing = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StatusIconView(PhoneA11yService context, OverlayTheme theme) {
        super(context);
        this.theme = theme;
        ring.setStyle(Paint.Style.STROKE);
        previousRing.setStyle(Paint.Style.STROKE);
        setClickable(true);
        setFocusable(true);
        syncColors();
    }

    public final void setIcon(Drawable drawable) {
        if (icon != drawable) {
            icon = drawable;
            invalidate();
        }
    }

    private int colorOf(StatusLook look) {
        switch (look) {
            case PAUSED:
                return theme.pausedInk;
            case WAITING:
                return theme.holdColor;
            case STOPPED:
                return theme.textSecondary;
            default:
                return theme.accentColor;
        }
    }

    /** Ring colours for the current and the previous look. */
    public final void syncColors() {
        ring.setColor(colorOf(current));
        if (previous != null) {
            previousRing.setColor(colorOf(previous));
        }
        invalidate();
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return "android.widget.Button";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight()) - getPaddingLeft() - getPaddingRight();
        float stroke = DensityUtils.dpToPxF(getContext(), 2.0F);
        float radius = size * 0.36F;
        float cx = getWidth() / 2.0F;
        float cy = getHeight() / 2.0F;
        ring.setStrokeWidth(stroke);
        previousRing.setStrokeWidth(stroke);
        if (previous != null && progress < 1.0F) {
            previousRing.setAlpha(Math.round(255 * (1.0F - progress)));
            canvas.drawCircle(cx, cy, radius, previousRing);
        }
        ring.setAlpha(Math.round(255 * progress));
        canvas.drawCircle(cx, cy, radius, ring);
        Drawable drawable = icon;
        if (drawable != null) {
            int half = Math.round(radius - stroke * 1.5F);
            drawable.setBounds(Math.round(cx) - half, Math.round(cy) - half, Math.round(cx) + half, Math.round(cy) + half);
            drawable.draw(canvas);
        }
    }
}
