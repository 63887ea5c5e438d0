package unnamed;

/** Colour arithmetic on packed ARGB ints. */
public final class ColorMix {
    private ColorMix() {
    }

    /** The colour's channel at [shift] (16 red, 8 green, 0 blue) scaled by [fraction], 0..255. */
    public static int blendChannel(float fraction, int color, int shift) {
        int channel = (color >> shift) & 0xff;
        return Math.max(0, Math.min(255, Math.round(channel * fraction)));
    }

    /** [from] moved [fraction] of the way to [to], channel by channel, alpha included. */
    public static int mix(int from, int to, float fraction) {
        int result = 0;
        for (int shift = 0; shift <= 24; shift += 8) {
            int a = (from >>> shift) & 0xff;
            int b = (to >>> shift) & 0xff;
            result |= Math.round(a + (b - a) * fraction) << shift;
        }
        return result;
    }
}
