/*
 * Hit test that maps a touch point to an item index on an action ring, returning null when nothing
 * is hit. A reversed geometry tests the host row views' on-screen rectangles; otherwise the point
 * becomes a radius and angle about the ring centre and is matched to an angular sector, preferring
 * the sector already hovered.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.graphics.Rect;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class SelectionFinder implements Function0 {
    public final RingGeometry geometry;
    public final float touchX;
    public final float touchY;
    public final ActionRingView ringView;

    public SelectionFinder(RingGeometry ringGeometry, float x, float y, ActionRingView actionRingView) {
        this.geometry = ringGeometry;
        this.touchX = x;
        this.touchY = y;
        this.ringView = actionRingView;
    }

    @Override
    public final Object invoke() {
        RingGeometry ringGeometry = this.geometry;
        // Reversed layout: index of the first visible row under the touch point
        if (ringGeometry.reversed) {
            ArrayList list = this.ringView.hostRows;
            // ringView.bounds is used as scratch space and overwritten by each
            // getGlobalVisibleRect call.
            Rect rect = this.ringView.bounds;
            int size = list.size();
            int index = 0;
            while (true) {
                if (index >= size) {
                    index = -1;
                    break;
                }
                TextView textView = (TextView) list.get(index);
                // The touch is shifted by the anchor's top-left before testing, and the test is
                // half-open: left and top inclusive, right and bottom exclusive.
                if (textView.getGlobalVisibleRect(rect) && rect.left <= this.touchX - ringGeometry.anchor.left && this.touchX - ringGeometry.anchor.left < rect.right && rect.top <= this.touchY - ringGeometry.anchor.top && this.touchY - ringGeometry.anchor.top < rect.bottom) {
                    break;
                }
                index++;
            }
            return index >= 0 ? Integer.valueOf(index) : null;
        }
        Integer hoverIndex = this.ringView.hoverIndex;
        List items = ringGeometry.items;
        // Touches outside the anchor rectangle return null; points on its edges count as inside.
        if (ringGeometry.reversed || this.touchX < ringGeometry.anchor.left || this.touchX > ringGeometry.anchor.right || this.touchY < ringGeometry.anchor.top || this.touchY > ringGeometry.anchor.bottom) {
            return null;
        }
        // Horizontal offset from the centre, multiplied by sideSign so one side gives positive
        // values; negative values are rejected below.
        float fSideSign = ringGeometry.sideSign() * (this.touchX - ringGeometry.width);
        double dy = this.touchY - ringGeometry.height;
        double dHypot = (float) Math.hypot(fSideSign, dy);
        // Only touches inside the ring band select a sector
        if (!(fSideSign < 0.0f) && !(dHypot < Math.max(52.0f * ringGeometry.spacing, 0.5f * ringGeometry.depth)) && !(dHypot > Math.max(96.0f * ringGeometry.spacing + (ringGeometry.columns / 2.0f + ringGeometry.depth), ringGeometry.offset - ringGeometry.spacing * 24.0f))) {
            double dAtan2 = (float) Math.atan2(dy, fSideSign);
            // Keep the hovered sector while the angle stays within a small tolerance of it
            if (hoverIndex != null) {
                int size = items.size();
                int hovered = hoverIndex;
                if (hovered >= 0 && hovered < size && Math.abs(dAtan2 - ringGeometry.angleAt(hoverIndex.intValue())) < (ringGeometry.angleStep() / 2.0d) + 0.05235987755982988d) {
                    return hoverIndex;
                }
            }
            // Adding π/2 maps the angle range −π/2..π/2 (x is non-negative here) to 0..π before
            // dividing by the step; with step 0.5 and angle 0.3, (0.3 + 1.571) / 0.5 = 3.74
            // truncates to 3, then the result is clamped to 0..size−1.
            return MathUtils.clamp((int) ((dAtan2 + 1.5707963267948966d) / ringGeometry.angleStep()), 0, items.size() - 1);
        }
        return null;
    }
}
