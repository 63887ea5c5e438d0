package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.RuntimeShader;
import android.os.Bundle;

import java.util.ArrayList;

public abstract class RingShaderUniforms {
    public static void prepare() {
    }

    public static Object getIntentExtra(Intent intent) {
        // The class-typed getParcelableExtra overload exists from Android API 33 and returns null
        // when the extra is absent.
        return intent.getParcelableExtra("android.intent.extra.INTENT", Intent.class);
    }

    public static ArrayList getForegroundActivities(Bundle bundle) {
        return bundle.getParcelableArrayList("android.service.voice.FOREGROUND_ACTIVITIES", ComponentName.class);
    }

    public static Object getResultData(Intent intent) {
        return intent.getParcelableExtra("result_data", Intent.class);
    }

    public static void setPalette(RuntimeShader runtimeShader, float[] palette) {
        // The shader declares palette as nine float4 colours, which is 36 floats, stepped through
        // in order around the ring.
        runtimeShader.setFloatUniform("palette", palette);
    }

    public static void setPeaks(RuntimeShader runtimeShader, float x, float y, float z) {
        // The fourth component, fixed at 0.75, is the core strength away from the beam; the shader
        // mixes it toward 1 as the beam passes.
        runtimeShader.setFloatUniform("peaks", x, y, z, 0.75f);
    }

    public static void setBloom(RuntimeShader runtimeShader, float x, float y) {
        // bloom.x is the inward falloff distance of the glow and bloom.y is its strength.
        runtimeShader.setFloatUniform("bloom", x, y);
    }

    public static void resetBloomRest(RuntimeShader runtimeShader) {
        // Bloom is scaled by 0.6 where there is no beam, rising to 1 at full beam.
        runtimeShader.setFloatUniform("bloomRest", 0.6f);
    }

    public static void setWhiten(RuntimeShader runtimeShader, float value) {
        runtimeShader.setFloatUniform("whiten", value);
    }

    public static void resetUneven(RuntimeShader runtimeShader) {
        // Rim thickness is width * min(1 + uneven * (max(t / 1.0498, 0.04) - 1), maxThick); with
        // the base t of 0.08 and uneven at 0.3, that comes to about width * 0.72.
        runtimeShader.setFloatUniform("uneven", 0.3f);
    }

    public static void setMaxThick(RuntimeShader runtimeShader, float value) {
        runtimeShader.setFloatUniform("maxThick", value);
    }

    public static void resetGain(RuntimeShader runtimeShader) {
        // Rim brightness is peaks.x * (1 + gain * beam) / (1 + gain). With gain at 0.35 that is
        // about 0.74 of peaks.x without beam and the full peaks.x at full beam.
        runtimeShader.setFloatUniform("gain", 0.35f);
    }

    public static void setBeamOn(RuntimeShader runtimeShader, float value) {
        // beamOn scales both beam peaks; a value of 0 hides them along with their effect on the
        // rim, the core and the whitening.
        runtimeShader.setFloatUniform("beamOn", value);
    }

    public static void setSize(RuntimeShader runtimeShader, float width, float height) {
        runtimeShader.setFloatUniform("size", width, height);
    }

    public static void setSigma(RuntimeShader runtimeShader, float value) {
        runtimeShader.setFloatUniform("sigma", value);
    }

    public static void setPerimeter(RuntimeShader runtimeShader, float value) {
        // Edge positions wrap modulo perimeter, and one full palette cycle spans one perimeter.
        runtimeShader.setFloatUniform("perimeter", value);
    }

    public static RuntimeShader createRingShader() {
        // For each pixel, main measures the inset from the rounded edge and returns transparent
        // beyond reach. It then converts the position to an arc length s with perimeterAt, counted
        // from the top centre. Next it adds seven Gaussian lumps to the rim thickness and two beam
        // peaks half a perimeter apart starting at head, then blends the rim, core and bloom
        // alphas. still fades the beam and core into a thin line.
        return new RuntimeShader(
                "\nuniform float2 size;\nuniform float radius;\nuniform float width;\nuniform float line;\nuniform float core;\nuniform float2 bloom;\nuniform float bloomRest;\nuniform float uneven;\nuniform float maxThick;\nuniform float reach;\nuniform float4 peaks;\nuniform float gain;\nuniform float whiten;\nuniform float beamOn;\nuniform float sigma;\nuniform float perimeter;\nuniform float head;\nuniform float hue;\nuniform float still;\nuniform float4 lumps[7];\nuniform float4 palette[9];\n\nfloat perimeterAt(float2 p, float2 h, float r) {\n    float ex = max(h.x - r, 0.0);\n    float ey = max(h.y - r, 0.0);\n    float arc = 1.5707963 * r;\n    float ax = abs(p.x);\n    float ay = abs(p.y);\n    if (ax > ex && ay > ey) {\n        float2 v = p - float2(sign(p.x) * ex, sign(p.y) * ey);\n        float a = 0.0;\n        float base = 0.0;\n        if (p.x >= 0.0 && p.y < 0.0) { a = atan(v.x, -v.y); base = ex; }\n        else if (p.x >= 0.0) { a = atan(v.y, v.x); base = ex + arc + 2.0 * ey; }\n        else if (p.y >= 0.0) { a = atan(-v.x, v.y); base = 3.0 * ex + 2.0 * arc + 2.0 * ey; }\n        else { a = atan(-v.y, -v.x); base = 3.0 * ex + 3.0 * arc + 4.0 * ey; }\n        return base + r * clamp(a, 0.0, 1.5707963);\n    }\n    bool side = ax > ex ? true : (ay > ey ? false : (h.x - ax) < (h.y - ay));\n    if (side) {\n        return p.x >= 0.0 ? ex + arc + (p.y + ey) : 3.0 * ex + 3.0 * arc + 2.0 * ey + (ey - p.y);\n    }\n    return p.y < 0.0 ? (p.x >= 0.0 ? p.x : perimeter + p.x) : ex + 2.0 * arc + 2.0 * ey + (ex - p.x);\n}\n\nhalf4 main(float2 xy) {\n    float2 h = size * 0.5;\n    float2 p = xy - h;\n    float2 q = abs(p) - (h - radius);\n    float inset = max(-(length(max(q, 0.0)) + min(max(q.x, q.y), 0.0) - radius), 0.0);\n    if (inset > reach) return half4(0.0);\n    float s = perimeterAt(p, h, radius);\n    float t = 0.08;\n    for (int i = 0; i < 7; i++) {\n        float ds = s - lumps[i].x;\n        ds -= perimeter * floor(ds / perimeter + 0.5);\n        float k = ds / lumps[i].y;\n        t += lumps[i].z * exp(-k * k);\n    }\n    float beam = 0.0;\n    for (int b = 0; b < 2; b++) {\n        float ds = s - head - perimeter * 0.5 * float(b);\n        ds -= perimeter * floor(ds / perimeter + 0.5);\n        float k = ds / sigma;\n        beam += exp(-k * k);\n    }\n    beam = min(beam, 1.0) * beamOn * (1.0 - still);\n    float rimK = inset / (width * min(1.0 + uneven * (max(t / 1.0498, 0.04) - 1.0), maxThick));\n    float lineK = inset / line;\n    float coreK = inset / core;\n    float rimA = mix(exp(-rimK * rimK) * peaks.x * (1.0 + gain * beam) / (1.0 + gain), exp(-lineK * lineK) * peaks.y, still);\n    float coreA = exp(-coreK * coreK) * peaks.z * mix(peaks.w, 1.0, beam) * (1.0 - still);\n    float bloomK = inset / bloom.x;\n    rimA = (1.0 - (1.0 - rimA) * (1.0 - exp(-bloomK * bloomK) * bloom.y * mix(bloomRest, 1.0, beam) * (1.0 - still)))\n        * (1.0 - smoothstep(reach * 0.8, reach, inset));\n    float u = s / perimeter * 9.0 + hue;\n    u -= 9.0 * floor(u / 9.0);\n    float fu = floor(u);\n    int i0 = int(fu);\n    float m = u - fu;\n    m = m * m * (3.0 - 2.0 * m);\n    float4 c0 = palette[0];\n    float4 c1 = palette[0];\n    for (int j = 0; j < 9; j++) {\n        if (j == i0) c0 = palette[j];\n        if (j == i0 + 1) c1 = palette[j];\n    }\n    float3 rgb = mix(c0.rgb, c1.rgb, m);\n    float3 coreRgb = mix(rgb, float3(1.0), whiten * beam);\n    float a = coreA + rimA * (1.0 - coreA);\n    return half4(half3(coreRgb * coreA + rgb * rimA * (1.0 - coreA)), half(a));\n}\n");
    }
}
