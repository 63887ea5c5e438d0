/*
 * Gives a view an oval outline filling its bounds, from (0, 0) to the view's width and height.
 */
package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class OvalOutlineProvider extends ViewOutlineProvider {
    public final int variant;

    public OvalOutlineProvider(int i) {
        this.variant = i;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        int i = this.variant;
        switch (i) {
            case 0:
                int width = view.getWidth();
                int height = view.getHeight();
                outline.setOval(0, 0, width, height);
                break;
            default:
                int width2 = view.getWidth();
                int height2 = view.getHeight();
                outline.setOval(0, 0, width2, height2);
                break;
        }
    }
}
