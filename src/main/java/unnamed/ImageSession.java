package unnamed;

import android.media.ImageReader;

/** An image capture session: the reader its frames arrive on. */
public final class ImageSession {
    public final ImageReader reader;

    public ImageSession(ImageReader reader) {
        this.reader = reader;
    }
}
