package unnamed;

/** The screen's size in px and the insets of its system bars and cutout. */
public final class ScreenMetrics {
    public final int width;
    public final int height;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public ScreenMetrics(int width, int height, int left, int top, int right, int bottom) {
        this.width = width;
        this.height = height;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
