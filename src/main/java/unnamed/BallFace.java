package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

/** The floating ball's face: a disc in the status look's colour with the task app's icon and a warning dot. */
public final class BallFace extends View {
    public final OverlayTheme theme;
    public Drawable icon;
    public StatusLook look = StatusLook.RUNNING;
    public boolean showWarning;
    public String stopLabel;
    private final Paint disc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BallFace(Context context, OverlayTheme theme) {
        super(context);
        this.theme = theme;
        syncColors();
    }

    /** Disc colour by look: accent while running, the paused disc while paused, amber while waiting. */
    public final void syncColors() {
        int color;
        switch (look) {
            case PAUSED:
                color = theme.pausedDisc;
                break;
            case WAITING:
                color = theme.holdDisc;
                break;
            case STOPPED:
                color = theme.backgroundColor;
                break;
            default:
                color = theme.accentColor;
                break;
        }
        disc.setColor(color);
        dot.setColor(theme.holdColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float radius = size / 2.0F;
        canvas.drawCircle(getWidth() / 2.0F, getHeight() / 2.0F, radius, disc);
        Drawable drawable = icon;
        if (drawable != null) {
            int inset = Math.round(size * 0.2F);
            drawable.setBounds(inset, inset, Math.round(size) - inset, Math.round(size) - inset);
            drawable.draw(canvas);
        }
        if (showWarning) {
            canvas.drawCircle(size * 0.85F, size * 0.15F, size * 0.12F, dot);
        }
    }
}
