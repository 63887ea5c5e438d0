package unnamed;

import android.os.VibrationEffect;

/**
 * VibrationEffect.Composition calls, which exist from API 30.
 */
public final class CompositionCompat {
    private CompositionCompat() {
    }

    public static VibrationEffect.Composition addPrimitive(VibrationEffect.Composition composition, int primitiveId,
                                                           float scale, int delay) {
        return composition.addPrimitive(primitiveId, scale, delay);
    }
}
