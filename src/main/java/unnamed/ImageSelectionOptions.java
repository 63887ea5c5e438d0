/*
 * Immutable value object holding a nullable maximum width, a nullable maximum height and a quality
 * number, compared and hashed by all three fields.
 */
package unnamed;

public final class ImageSelectionOptions {
    public final Double maxWidth;
    public final Double maxHeight;
    public final long quality;

    public ImageSelectionOptions(
            Double maxWidth, Double maxHeight, long quality) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.quality = quality;
    }

    @Override
    public boolean equals(Object o) {
        // Requires the exact class rather than instanceof; null and other types return false
        // before the identity shortcut is checked.
        if (o == null || !(o.getClass().equals(ImageSelectionOptions.class))) {
            return false;
        }
        if (this == o) {
            return true;
        }
        ImageSelectionOptions that = (ImageSelectionOptions) o;
        if (!(ObjectsUtil.equal(maxWidth, that.maxWidth))) return false;
        if (!(ObjectsUtil.equal(maxHeight, that.maxHeight))) return false;
        return ObjectsUtil.equal(quality, that.quality);
    }

    @Override
    public int hashCode() {
        // Seeding with the class hash and folding in each field with 31 gives equal objects equal
        // hashes, since equals requires the same class.
        int result = getClass().hashCode();
        result = 31 * result + (ObjectsUtil.hash(maxWidth));
        result = 31 * result + (ObjectsUtil.hash(maxHeight));
        result = 31 * result + (ObjectsUtil.hash(quality));
        return result;
    }

    @Override
    public String toString() {
        return "ImageSelectionOptions(" +
                "maxWidth=" + maxWidth +
                ", maxHeight=" + maxHeight +
                ", quality=" + quality +
                ')';
    }
}
