package unnamed;

import android.graphics.Rect;
import android.util.Size;

/**
 * A camera frame handed to an analyzer with its own metadata (frame), size (the resolution
 * given, or else the image's) and crop rectangle, if one is set. close() releases the image.
 */
public final class ImageFrame implements AutoCloseable {
    public final CameraFrame image;
    public final MediaFrame frame;
    public final int width;
    public final int height;
    public final Object lock = new Object();
    public Rect cropRect;

    public ImageFrame(CameraFrame image, Size resolution, MediaFrame frame) {
        this.image = image;
        this.frame = frame;
        this.width = resolution == null ? image.getWidth() : resolution.getWidth();
        this.height = resolution == null ? image.getHeight() : resolution.getHeight();
    }

    @Override
    public void close() {
        this.image.close();
    }
}
