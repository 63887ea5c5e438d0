/*
 * Draws one glyph from a fixed set, centred on x and y, scaled to size and optionally rotated
 * about that centre. Each glyph outline is built once on a 24-unit grid and kept in IconGlyph's
 * path cache; every draw resets IconGlyph's matrix, transforms the cached outline into IconGlyph's
 * output path and then fills or strokes it according to the glyph. The caller's paint is left with
 * the style and stroke settings chosen here.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.Map;

public final class IconPainter {
    public static void drawIcon(Canvas canvas, IconGlyph icon, float x, float y, float size, Paint paint, float angledeg) {
        Map<IconGlyph, Path> mapA = IconGlyph.pathCache();
        Object obj = mapA.get(icon);
        // On a cache miss the outline is built from fixed grid coordinates; later draws of the
        // same glyph reuse it.
        if (obj == null) {
            Path path2 = new Path();
            switch (icon) {
                case PAUSE:
                    path2.addRoundRect(new RectF(7.0f, 5.5f, 10.5f, 18.5f), 1.5f, 1.5f, Path.Direction.CW);
                    path2.addRoundRect(new RectF(13.5f, 5.5f, 17.0f, 18.5f), 1.5f, 1.5f, Path.Direction.CW);
                    break;
                case MINIMIZE:
                    path2.moveTo(7.0f, 15.0f);
                    path2.lineTo(17.0f, 15.0f);
                    break;
                case PLAY:
                    path2.moveTo(9.0f, 6.2f);
                    path2.cubicTo(9.0f, 5.4f, 9.9f, 4.9f, 10.6f, 5.4f);
                    path2.lineTo(18.2f, 10.8f);
                    path2.cubicTo(18.8f, 11.2f, 18.8f, 12.8f, 18.2f, 13.2f);
                    path2.lineTo(10.6f, 18.6f);
                    path2.cubicTo(9.9f, 19.1f, 9.0f, 18.6f, 9.0f, 17.8f);
                    path2.close();
                    break;
                case STOP:
                    path2.addRoundRect(new RectF(7.0f, 7.0f, 17.0f, 17.0f), 2.5f, 2.5f, Path.Direction.CW);
                    break;
                case LOCK:
                    path2.addRoundRect(new RectF(5.0f, 11.0f, 19.0f, 20.5f), 2.5f, 2.5f, Path.Direction.CW);
                    path2.moveTo(8.5f, 11.0f);
                    path2.lineTo(8.5f, 7.5f);
                    path2.cubicTo(8.5f, 3.5f, 14.5f, 2.8f, 15.4f, 6.6f);
                    path2.moveTo(12.0f, 14.5f);
                    path2.lineTo(12.0f, 17.0f);
                    break;
                case SEND:
                    path2.moveTo(12.0f, 19.0f);
                    path2.lineTo(12.0f, 5.5f);
                    path2.moveTo(6.5f, 11.0f);
                    path2.lineTo(12.0f, 5.5f);
                    path2.lineTo(17.5f, 11.0f);
                    break;
                case CHEVRON:
                    path2.moveTo(6.0f, 9.5f);
                    path2.lineTo(12.0f, 15.5f);
                    path2.lineTo(18.0f, 9.5f);
                    break;
                case BALL:
                    path2.addCircle(12.0f, 12.0f, 6.5f, Path.Direction.CW);
                    break;
                case BACK:
                    path2.moveTo(7.5f, 12.75f);
                    path2.lineTo(3.5f, 8.75f);
                    path2.lineTo(7.5f, 4.75f);
                    path2.moveTo(3.5f, 8.75f);
                    path2.lineTo(15.0f, 8.75f);
                    path2.cubicTo(17.9f, 8.75f, 20.5f, 11.1f, 20.5f, 14.0f);
                    path2.cubicTo(20.5f, 16.9f, 17.9f, 19.25f, 15.0f, 19.25f);
                    path2.lineTo(8.5f, 19.25f);
                    break;
                case SPARK:
                    path2.moveTo(12.0f, 2.5f);
                    path2.cubicTo(12.7f, 8.1f, 15.9f, 11.3f, 21.5f, 12.0f);
                    path2.cubicTo(15.9f, 12.7f, 12.7f, 15.9f, 12.0f, 21.5f);
                    path2.cubicTo(11.3f, 15.9f, 8.1f, 12.7f, 2.5f, 12.0f);
                    path2.cubicTo(8.1f, 11.3f, 11.3f, 8.1f, 12.0f, 2.5f);
                    path2.close();
                    break;
                default:
                    // An unknown glyph is neither drawn nor cached.
                    Logger3.unreachable();
                    return;
            }
            obj = path2;
            mapA.put(icon, path2);
        }
        // Icon paths are defined on a 24x24 grid and scaled to the requested size.
        float f = size / 24.0f;
        IconGlyph.matrix().reset();
        IconGlyph.matrix().setScale(f, f);
        // Example: size 48 at x 100, y 50 gives scale 2 and an offset of 76 and 26, so grid centre
        // 12,12 becomes 24,24 and then lands on 100,50.
        IconGlyph.matrix().postTranslate(x - (size / 2.0f), y - (size / 2.0f));
        if (angledeg != 0.0f) {
            // Rotation is applied after the move, about the target point, so the glyph turns
            // around its own centre.
            IconGlyph.matrix().postRotate(angledeg, x, y);
        }
        ((Path) obj).transform(IconGlyph.matrix(), IconGlyph.transformedPath());
        if (icon.isFilled()) {
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            // Stroke width scales with the glyph: 1.75 grid units become 3.5 pixels when size is
            // 48.
            paint.setStrokeWidth(1.75f * f);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }
        canvas.drawPath(IconGlyph.transformedPath(), paint);
    }
}
