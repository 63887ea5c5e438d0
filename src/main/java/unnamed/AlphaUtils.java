package unnamed;

import kotlin.math.MathKt;

/** Kotlin's roundToInt under the names the decompiled callers use; NaN cannot be rounded. */
public final class AlphaUtils {
    private AlphaUtils() {
    }

    public static int roundToInt(float value) {
        return MathKt.roundToInt(value);
    }

    public static int roundToInt(double value) {
        return MathKt.roundToInt(value);
    }

    public static int round(float value) {
        return MathKt.roundToInt(value);
    }

    public static int round(double value) {
        return MathKt.roundToInt(value);
    }

    public static int toAlpha(float value) {
        return MathKt.roundToInt(value);
    }
}
