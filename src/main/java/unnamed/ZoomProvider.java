package unnamed;

import android.graphics.Rect;

import kotlinx.coroutines.Deferred;

/**
 * Zoom of one camera, by crop region or by zoom ratio: the range of ratios, the sensor region the
 * current zoom shows, and the request parameters that reset the zoom or set a ratio.
 */
public interface ZoomProvider {
    float getMinZoomRatio();

    float getMaxZoomRatio();

    /** The sensor region that the current zoom shows. */
    Rect getZoomCropRegion();

    /** The request without the zoom parameters, so the camera shows its full view. */
    Deferred applyZoom(FeedSource request);

    /** The request with the zoom parameters for this ratio. */
    Deferred applyZoomRatio(float ratio, FeedSource request);
}
