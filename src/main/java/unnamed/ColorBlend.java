package unnamed;

public abstract class ColorBlend {
    // Mixes the 8-bit channel at the given bit offset of the colour with that of a fixed colour, weighted by t.
    public static final int blendColor(float t, int startColor, int shift) {
        return Rounding.roundToInt((((startColor >> shift) & 255) * t) + ((1.0f - t) * (((-15263715) >> shift) & 255)));
    }
}
