package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The pet's choice panel: its items fanned on an arc beside the pet (drawn here, over a radial
 * glow, with springs per item) or, when the arc does not fit, a plain scrolling list (child
 * views). PetOverlayController lays it out (layoutChoices) and closes it (dismissChoices).
 */
public final class ChoicePanel extends FrameLayout {
    public final List items;
    public final boolean hosts;
    public final Function1 onChoice;
    public final Palette palette;
    public final int glowColor;
    public final float panelAlpha = 0.97F;
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final ArrayList rowViews = new ArrayList();
    public final ArrayList rowBackgrounds = new ArrayList();
    public ChoiceLayout layout;
    public MotionState[] scaleSprings = new MotionState[0];
    public MotionState[] xSprings = new MotionState[0];
    public MotionState[] ySprings = new MotionState[0];
    public MotionState[] alphaSprings = new MotionState[0];
    public float[] delays = new float[0];
    public int[] order = new int[0];
    public float[] labelWidths = new float[0];
    /** How far the panel has opened (0 to 1), and its animation progress. */
    public float openAmount;
    public float progress;
    public boolean closing;
    public float closeFrom;
    public float closeProgress;
    public Integer pressedItem;
    public boolean dragActive;
    public Function0 onClosed;
    public long lastFrameAt;

    public ChoicePanel(Context context, List items, boolean hosts, Palette palette, int glowColor, Function1 onChoice) {
        super(context);
        this.items = items;
        this.hosts = hosts;
        this.palette = palette;
        this.glowColor = glowColor;
        this.onChoice = onChoice;
        labelPaint.setTextSize(Dimens.dp(context, 13.0F));
        labelPaint.setColor(palette.text);
        setWillNotDraw(false);
    }

    /** A colour with its alpha replaced (alpha from 0 to 1). */
    public static int withAlpha(float alpha, int color) {
        return (color & 0x00FFFFFF) | (Math.round(Math.max(0.0F, Math.min(1.0F, alpha)) * 255.0F) << 24);
    }

    public final int getRowCount() {
        return items.size();
    }

    public final boolean getHosts() {
        return hosts;
    }

    public final void choose(int index) {
        if (!closing && index >= 0 && index < items.size()) {
            onChoice.invoke(items.get(index));
        }
    }

    /** Redraws; the open or close animation goes on from where it is. */
    public final void refresh() {
        lastFrameAt = 0L;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ChoiceLayout current = layout;
        long now = android.os.SystemClock.uptimeMillis();
        float dt = lastFrameAt == 0L ? 0.0F : Math.min(0.05F, (now - lastFrameAt) / 1000.0F);
        lastFrameAt = now;
        if (closing) {
            closeProgress = Math.min(1.0F, closeProgress + dt / 0.18F);
            openAmount = closeFrom * (1.0F - closeProgress);
        } else {
            progress = Math.min(1.0F, progress + dt / 0.24F);
            openAmount = progress;
        }
        if (current != null && !current.listMode) {
            float left = current.bounds.left;
            float top = current.bounds.top;
            glowPaint.setAlpha(Math.round(255.0F * openAmount));
            canvas.drawRect(0.0F, 0.0F, getWidth(), getHeight(), glowPaint);
            int count = Math.min(items.size(), current.positions.size());
            for (int index = 0; index < count; index++) {
                kotlin.Pair point = (kotlin.Pair) current.positions.get(index);
                float delay = index < delays.length ? delays[index] : 0.0F;
                float amount = Math.max(0.0F, Math.min(1.0F, (openAmount - delay) / Math.max(0.01F, 1.0F - delay)));
                float x = current.centerX + (((Number) point.getFirst()).floatValue() - current.centerX) * amount - left;
                float y = current.centerY + (((Number) point.getSecond()).floatValue() - current.centerY) * amount - top;
                ChoiceItem item = (ChoiceItem) items.get(index);
                itemPaint.setColor(withAlpha(amount, item.highlighted ? palette.accent : palette.background));
                canvas.drawCircle(x, y, current.itemWidth / 2.0F * (pressedItem != null && pressedItem == index ? 0.92F : 1.0F), itemPaint);
                labelPaint.setAlpha(Math.round(255.0F * amount));
                float labelWidth = index < labelWidths.length ? labelWidths[index] : labelPaint.measureText(item.hint);
                float labelX = current.side == Side.LEFT ? x + current.itemWidth / 2.0F + 8.0F * current.density
                        : x - current.itemWidth / 2.0F - 8.0F * current.density - labelWidth;
                canvas.drawText(item.hint, labelX, y + labelPaint.getTextSize() / 3.0F, labelPaint);
            }
        } else {
            setAlpha(panelAlpha * openAmount);
        }
        if (closing && closeProgress >= 1.0F) {
            Function0 done = onClosed;
            onClosed = null;
            if (done != null) {
                post(() -> done.invoke());
            }
        } else if (closing || progress < 1.0F) {
            postInvalidateOnAnimation();
        }
    }
}
