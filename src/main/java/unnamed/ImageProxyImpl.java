/*
 * Adapts an android.media.Image to CameraFrame. Format, size and close delegate to the image;
 * planes are wrapped once at construction and metadata is fixed there too.
 */
package unnamed;

import android.graphics.Matrix;
import android.media.Image;

public final class ImageProxyImpl implements CameraFrame {
    public final Image image;
    public final TaggedHolder[] planes;
    public final ImmutableImageInfo imageInfo;

    public ImageProxyImpl(Image image) {
        this.image = image;
        Image.Plane[] planes = image.getPlanes();
        // A null plane array becomes an empty one, so getPlanes never returns null.
        if (planes != null) {
            this.planes = new TaggedHolder[planes.length];
            for (int i = 0; i < planes.length; i++) {
                this.planes[i] = new TaggedHolder(10, planes[i]);
            }
        } else {
            this.planes = new TaggedHolder[0];
        }
        // Metadata holds an empty tag map, the image timestamp and an identity Matrix; the two
        // zero arguments are fixed and never read from the image.
        this.imageInfo = new ImmutableImageInfo(TagMap.EMPTY, image.getTimestamp(), 0, new Matrix(), 0);
    }

    @Override
    public final Image getImage() {
        return this.image;
    }

    @Override
    public final void close() {
        this.image.close();
    }

    @Override
    public final PlaneBuffer[] getPlanes() {
        return this.planes;
    }

    @Override
    public final int getFormat() {
        return this.image.getFormat();
    }

    @Override
    public final int getHeight() {
        return this.image.getHeight();
    }

    @Override
    public final int getWidth() {
        return this.image.getWidth();
    }

    @Override
    public final MediaFrame getMetadata() {
        return this.imageInfo;
    }
}
