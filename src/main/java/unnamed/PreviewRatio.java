package unnamed;

import android.util.Rational;

/**
 * The preview aspect ratio the HDRnet pipeline is tuned for: 16:9.
 */
public abstract class PreviewRatio {
    public static final Rational TARGET_RATIO = new Rational(16, 9);
}
