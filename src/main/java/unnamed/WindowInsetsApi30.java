/*
 * Answers bounding-rect queries directly from the platform WindowInsets held by the base class.
 */
package unnamed;

import android.graphics.Rect;
import android.view.WindowInsets;

import java.util.List;

public final class WindowInsetsApi30 extends WindowInsetsBase {
    public WindowInsetsApi30(WindowInsetsHost value, WindowInsets compat) {
        super(value, compat);
    }

    @Override
    public List<Rect> getBoundingRects(int insets) {
        // SideTypeMapper.toPlatformType translates the type mask before the platform call, and the
        // platform's list is returned as is.
        List<android.graphics.Rect> rects = this.platformInsets.getBoundingRects(SideTypeMapper.toPlatformType(insets));
        return rects;
    }

    @Override
    public List<Rect> getBoundingRectsIgnoringVisibility(int insets) {
        List<android.graphics.Rect> rects = this.platformInsets.getBoundingRectsIgnoringVisibility(SideTypeMapper.toPlatformType(insets));
        return rects;
    }

    /**
     * Does nothing in this class.
     */
    @Override
    public void clearOverlay() {
    }
}
