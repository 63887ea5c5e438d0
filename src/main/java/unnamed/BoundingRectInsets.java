/*
 * Answers bounding-rectangle queries by mapping the library's inset type mask through
 * InsetsTypeMapper and reading the platform WindowInsets held by the base class;
 * ignoreStableInsets does nothing here.
 */
package unnamed;

import android.graphics.Rect;
import android.view.WindowInsets;

import java.util.List;

public final class BoundingRectInsets extends BaseWindowInsets {
    public BoundingRectInsets(WindowInsetsWrapper windowInsetsWrapper, WindowInsets windowInsets) {
        super(windowInsetsWrapper, windowInsets);
    }

    @Override
    public List<Rect> getBoundingRects(int type) {
        return platformInsets.getBoundingRects(InsetsTypeMapper.toPlatform(type));
    }

    @Override
    public List<Rect> getBoundingRectsIgnoringVisibility(int typeMask) {
        return platformInsets.getBoundingRectsIgnoringVisibility(InsetsTypeMapper.toPlatform(typeMask));
    }

    @Override
    public void ignoreStableInsets() {}
}
