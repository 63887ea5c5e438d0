package unnamed;

/** How to turn an image upright from its EXIF orientation: a rotation and whether to mirror first. */
public final class Upright {
    public final int degrees;
    public final boolean mirror;

    public Upright(int degrees, boolean mirror) {
        this.degrees = degrees;
        this.mirror = mirror;
    }
}
