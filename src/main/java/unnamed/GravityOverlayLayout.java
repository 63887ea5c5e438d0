/*
 * Lays out children the way windows are placed. Each child is measured with at most the size
 * offered to this view. It is then positioned inside this view's bounds by Gravity.apply, using
 * the gravity and the x and y offsets from its WindowManager.LayoutParams.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public final class GravityOverlayLayout extends ViewGroup {
    public final Rect bounds = new Rect();
    public final Rect childRect = new Rect();

    public GravityOverlayLayout(Context context) {
        super(context);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child must carry WindowManager.LayoutParams; any other params type fails this
            // cast with ClassCastException.
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) child.getLayoutParams();
            bounds.set(l, t, r, b);
            int gravity = params.gravity;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int x = params.x;
            int y = params.y;
            Rect rect = childRect;
            // Example: gravity TOP|LEFT, x 10, y 20 and a 100 by 50 child in bounds 0,0,500,800
            // give the rect 10,20,110,70.
            Gravity.apply(gravity, w, h, bounds, x, y, rect);
            child.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int wSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST);
            int hSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
            child.measure(wSpec, hSpec);
        }
        // This view's own size comes from the default measurement of the incoming specs, not from
        // its children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
