package unnamed;

/** A frame reduced to a grid of gray values (0 to 255), row by row. */
public final class PixelGrid {
    public final int width;
    public final int height;
    public final int[] pixels;

    public PixelGrid(int width, int height, int[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }
}
