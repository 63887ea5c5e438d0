package unnamed;

/**
 * The screen's size and the system bars' insets on each side (in px), as the overlay places its
 * windows inside them.
 */
public final class SafeArea {
    public final int width;
    public final int height;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public SafeArea(int width, int height, int left, int top, int right, int bottom) {
        this.width = width;
        this.height = height;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
