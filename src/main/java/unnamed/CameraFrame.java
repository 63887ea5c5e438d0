package unnamed;

import android.media.Image;

/**
 * One camera image as the camera pipeline hands it on: its size, format, planes, the capture
 * metadata that came with it, and the underlying Image. close() releases the image.
 */
public interface CameraFrame extends AutoCloseable {
    Image getImage();

    @Override
    void close();

    PlaneBuffer[] getPlanes();

    int getFormat();

    int getHeight();

    int getWidth();

    MediaFrame getMetadata();
}
