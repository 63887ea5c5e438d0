package unnamed;

public abstract class SizeUtils {
    // Scales the size down so that its longer side is at most 1440.
    public static ObjectPair scaleToFit(int width, int height) {
        int largest = Math.max(width, height);
        if (largest <= 1440) {
            return new ObjectPair(width, height);
        }
        double downscale = 1440.0D / (double) largest;
        int downscaledWidth = Math.max(1, (int) ((double) width * downscale));
        int downscaledHeight = Math.max(1, (int) ((double) height * downscale));
        return new ObjectPair(downscaledWidth, downscaledHeight);
    }

    // Swaps width and height for rotations of 90 and 270 degrees.
    public static ObjectPair rotatedSize(int width, int height, int orientation) {
        int normalized = ((orientation % 360) + 360) % 360;
        return (normalized != 90 && (normalized == 90 || normalized == 180 || normalized != 270))
                ? new ObjectPair(width, height)
                : new ObjectPair(height, width);
    }
}
