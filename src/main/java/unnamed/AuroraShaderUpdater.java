/*
 * Fills a packed array of seven aurora bands from time, span and drift, then uploads it together
 * with time, phase and alpha uniforms to a RuntimeShader.
 */
package unnamed;

import android.graphics.RuntimeShader;
import android.graphics.Shader;

public abstract class AuroraShaderUpdater {

    public static void updateShaderUniforms(Shader shader, double time, float span, float drift, float alpha, float[] bandsOut) {
        if (shader == null) {
            throw new NullPointerException("");
        }
        if (bandsOut == null) {
            throw new NullPointerException("");
        }
        AttributeHelper.requireShader(shader);
        double halfTime = 0.5d * time;
        double width = span;
        // Seven bands of four floats each means bandsOut needs at least 28 entries, or the writes
        // throw ArrayIndexOutOfBoundsException.
        for (int band = 0; band < 7; band++) {
            double index = (double) band;
            double offset = (-22.0d) + (NoiseTables.noiseB[band] * 44.0d);
            double phase = (0.35d * NoiseTables.noiseA[band]) + index;
            double shift = halfTime * offset * drift;
            double base = (phase * width) / 7.0d;
             double position = shift + base;
            double angle = (((NoiseTables.noiseA[band] * 1.2d) + 1.1d) * halfTime) + (2.4d * index);
            // The pulse factor stays between 0.75 and 1.25.
            double sin = 1.0d + (Math.sin(angle) * 0.25d);
            // Subtracting floor(position / width) * width wraps the position into the span: with
            // width 10, position 23 gives 3 and position -4 gives 6; a span of 0 yields NaN.
            double floor = Math.floor(position / width);
            double bandWidth = (width / 7.0d) * ((NoiseTables.noiseC[band] * 0.25d) + 0.2d);
            double intensity = 0.2d + (NoiseTables.noiseB[band] * 2.6d);
             int slot = band * 4;
            // Each band uses four floats: position, width, intensity and padding.
            bandsOut[slot] = (float) (position - (floor * width));
            bandsOut[slot + 1] = (float) bandWidth;
            bandsOut[slot + 2] = (float) (sin * intensity);
            bandsOut[slot + 3] = 0.0f;
        }
        RuntimeShader runtimeShader = (RuntimeShader) shader;
        AttributeHelper.setUniformArray(runtimeShader, bandsOut);
        double timeCycle = time / 8.0d;
        // Fractional part of time / 8, scaled by span: time 20 and span 10 give 2.5, then 0.5,
        // then a uniform of 5.
        AttributeHelper.setTimeUniform(runtimeShader, (float) ((timeCycle - Math.floor(timeCycle)) * width));
        double phaseCycle = time / 24.0d;
        // Same for time / 24, scaled by 9: time 30 gives 1.25, then 0.25, then 2.25.
        AttributeHelper.setPhaseUniform(runtimeShader, (float) ((phaseCycle - Math.floor(phaseCycle)) * 9.0d));
        AttributeHelper.setAlphaUniform(runtimeShader, alpha);
    }

}
