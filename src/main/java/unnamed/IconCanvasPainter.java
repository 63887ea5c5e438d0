package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** Draws an app icon drawable centred on a point, in a square of a given side. */
public final class IconCanvasPainter {
    public final void drawIcon(Canvas canvas, Drawable icon, float centreX, float centreY, float size, float alpha) {
        float half = size / 2.0F;
        icon.setBounds(Math.round(centreX - half), Math.round(centreY - half), Math.round(centreX + half), Math.round(centreY + half));
        icon.setAlpha(Math.round(Math.max(0.0F, Math.min(1.0F, alpha)) * 255.0F));
        icon.draw(canvas);
    }
}
