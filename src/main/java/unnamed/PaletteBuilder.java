/*
 * Derives nine ARGB colours from one base colour. The base is converted to hue, saturation and
 * lightness, and nine hue offsets around it are turned into colours. Each of those is then read
 * back and redrawn with a boosted saturation and one shared lightness, so the first-pass lightness
 * affects only the recovered hue and saturation.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.Triple;

public abstract class PaletteBuilder {
    /**
     * The base saturation is scaled by 0.85 and clamped to [0.4, 0.6]; for example, 0.5 gives
     * 0.425 and 0.9 gives 0.6. z selects the final lightness: 0.62 when true, 0.5 when false.
     */
    public static int[] buildPalette(int i, boolean z) {
        int[] iArr = new int[9];
        Triple baseHsl = argbToHsl(i);
        float hue = ((Number) baseHsl.getFirst()).floatValue();
        float S_MAX = MathUtils.clamp(((Number) baseHsl.getSecond()).floatValue() * 0.85f, 0.4f, 0.6f);
        iArr[0] = PaletteBuilder.hueToArgb(hue, 0.0f, S_MAX, 0.62f);
        float S_NEAR = 0.9f * S_MAX;
        iArr[1] = PaletteBuilder.hueToArgb(hue, -24.0f, S_NEAR, 0.66f);
        int color2 = PaletteBuilder.hueToArgb(hue, 18.0f, S_MAX, 0.6f);
        // 1.1 times S_MAX can reach 0.66; hueToArgb clamps saturation to [0, 1].
        int color3 = PaletteBuilder.hueToArgb(hue, -10.0f, 1.1f * S_MAX, 0.58f);
        int color4 = PaletteBuilder.hueToArgb(hue, 32.0f, 0.85f * S_MAX, 0.66f);
        int color5 = PaletteBuilder.hueToArgb(hue, -36.0f, S_MAX, 0.62f);
        int color6 = PaletteBuilder.hueToArgb(hue, 8.0f, S_NEAR, 0.7f);
        int color7 = PaletteBuilder.hueToArgb(hue, -16.0f, S_MAX, 0.6f);
        int color8 = PaletteBuilder.hueToArgb(hue, 26.0f, S_MAX, 0.64f);
        iArr[2] = color2;
        iArr[3] = color3;
        iArr[4] = color4;
        iArr[5] = color5;
        iArr[6] = color6;
        iArr[7] = color7;
        iArr[8] = color8;
        ArrayList arrayList = new ArrayList(9);
        // Second pass: for example, a recovered saturation of 0.425 gives 0.425 × 1.45 = 0.616,
        // inside [0.6, 0.88], so each shade gets a similar vividness.
        for (int i2 = 0; i2 < 9; i2++) {
            Triple hsl = PaletteBuilder.argbToHsl(iArr[i2]);
            float shadeHue = ((Number) hsl.getFirst()).floatValue();
            float S_FADE = MathUtils.clamp(((Number) hsl.getSecond()).floatValue() * 1.45f, 0.6f, 0.88f);
            float L_VIVID = z ? 0.62f : 0.5f;
            float S = S_FADE;
            arrayList.add(Integer.valueOf(PaletteBuilder.hslToArgb(shadeHue, S, L_VIVID)));
        }
        return CollectionUtils.toIntArray(arrayList);
    }

    /**
     * Standard HSL to RGB with hue in degrees [0, 360) and saturation and lightness in [0, 1].
     * Example: h 0, s 1, l 0.5 gives chroma 1, secondary 0 and offset 0, so red is 1 and the
     * result is 0xffff0000.
     */
    public static int hslToArgb(float f, float f2, float f3) {
        Float zero = 0.0f;
        float chroma = f2 * (1.0f - Math.abs((2.0f * f3) - 1.0f));
        float secondary = chroma * (1.0f - Math.abs(((f / 60.0f) % 2.0f) - 1.0f));
        float offset = f3 - (chroma / 2.0f);
        // Picks which channel gets the chroma and which the secondary value for each 60-degree
        // sector; a hue of 360 or more falls into the last sector.
        Triple item = f < 60.0f ? new Triple(Float.valueOf(chroma), Float.valueOf(secondary), zero) : f < 120.0f ? new Triple(Float.valueOf(secondary), Float.valueOf(chroma), zero) : f < 180.0f ? new Triple(zero, Float.valueOf(chroma), Float.valueOf(secondary)) : f < 240.0f ? new Triple(zero, Float.valueOf(secondary), Float.valueOf(chroma)) : f < 300.0f ? new Triple(Float.valueOf(secondary), zero, Float.valueOf(chroma)) : new Triple(Float.valueOf(chroma), zero, Float.valueOf(secondary));
        float red = ((Number) item.getFirst()).floatValue();
        float green = ((Number) item.getSecond()).floatValue();
        float blue = ((Number) item.getThird()).floatValue();
        // Each channel is rounded to 0..255 and clamped, and alpha is always fully opaque.
        return 0xff000000 | (MathUtils.clamp(MathUtils.round((red + offset) * 255.0f), 0, 255) << 16) | (MathUtils.clamp(MathUtils.round((green + offset) * 255.0f), 0, 255) << 8) | MathUtils.clamp(MathUtils.round((blue + offset) * 255.0f), 0, 255);
    }

    public static final int hueToArgb(float f, float f2, float f3, float f4) {
        // Wraps hue + offset into [0, 360) even when the sum is negative: 10 + -24 = -14, -14 %
        // 360 = -14, plus 360 gives 346.
        return PaletteBuilder.hslToArgb(((f + f2) % 360.0f + 360.0f) % 360.0f, MathUtils.clamp(f3, 0.0f, 1.0f), f4);
    }

    /**
     * Returns hue in degrees, saturation and lightness in [0, 1]; the alpha byte is ignored.
     */
    public static Triple argbToHsl(int color) {
        float saturation = 0.0f;
        float hue = 0.0f;
        float red = ((color >> 16) & 255) / 255.0f;
        float green = ((color >> 8) & 255) / 255.0f;
        float blue = (color & 255) / 255.0f;
        float max = Math.max(red, Math.max(green, blue));
        float min = Math.min(red, Math.min(green, blue));
        float delta = max - min;
        // Greys (delta 0) and black keep hue 0.
        if (max != 0.0f && delta != 0.0f) {
            hue = max == red ? (((green - blue) / delta) % 6.0f + 6.0f) % 6.0f * 60.0f : max == green ? ((blue - red) / delta + 2.0f) * 60.0f : ((red - green) / delta + 4.0f) * 60.0f;
        }
        float lightness = (max + min) / 2.0f;
        // At lightness 1 the denominator would be zero, so saturation stays 0 there.
        if (lightness != 1.0f) {
            saturation = MathUtils.clamp(delta / (1.0f - Math.abs((2.0f * lightness) - 1.0f)), 0.0f, 1.0f);
        }
        return new Triple(Float.valueOf(hue), Float.valueOf(saturation), Float.valueOf(lightness));
    }
}
