package unnamed;

/** The size an image should be decoded at; 0 keeps the image's own size. */
public final class ImageOptions {
    public final int targetWidth;
    public final int targetHeight;

    public ImageOptions(int targetWidth, int targetHeight) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }
}
