package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * Reduces a frame to the 48 x 48 grid of gray values FrameSnapshot compares: each cell takes the
 * luminance of the pixel at its centre, read through pixelAt(x, y) as an ARGB color.
 */
public final class GrayscaleFactory {
    public static final int SIZE = 48;

    private GrayscaleFactory() {
    }

    public static PixelGrid create(int width, int height, Function2 pixelAt) {
        int[] gray = new int[SIZE * SIZE];
        for (int row = 0; row < SIZE; row++) {
            int y = Math.min(height - 1, (2 * row + 1) * height / (2 * SIZE));
            for (int column = 0; column < SIZE; column++) {
                int x = Math.min(width - 1, (2 * column + 1) * width / (2 * SIZE));
                int color = ((Number) pixelAt.invoke(x, y)).intValue();
                int red = (color >> 16) & 0xFF;
                int green = (color >> 8) & 0xFF;
                int blue = color & 0xFF;
                gray[row * SIZE + column] = (red * 299 + green * 587 + blue * 114) / 1000;
            }
        }
        return new PixelGrid(SIZE, SIZE, gray);
    }
}
