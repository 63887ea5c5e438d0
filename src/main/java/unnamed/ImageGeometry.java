package unnamed;

/**
 * Where a captured image came from: the screen position of its top-left corner, the scale from
 * screen to image pixels on each axis, and the image size.
 */
public final class ImageGeometry {
    public final int left;
    public final int top;
    public final float scaleX;
    public final float scaleY;
    public final int width;
    public final int height;

    public ImageGeometry(int left, int top, float scaleX, float scaleY, int width, int height) {
        this.left = left;
        this.top = top;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImageGeometry)) return false;
        ImageGeometry other = (ImageGeometry) o;
        return left == other.left && top == other.top && Float.compare(scaleX, other.scaleX) == 0
                && Float.compare(scaleY, other.scaleY) == 0 && width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        return ((((left * 31 + top) * 31 + Float.hashCode(scaleX)) * 31 + Float.hashCode(scaleY)) * 31 + width) * 31 + height;
    }

    @Override
    public String toString() {
        return "ImageGeometry(left=" + left + ", top=" + top + ", scaleX=" + scaleX + ", scaleY=" + scaleY + ", width=" + width + ", height=" + height + ")";
    }
}
