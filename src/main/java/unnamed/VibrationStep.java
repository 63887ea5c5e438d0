package unnamed;

/**
 * One step of a haptic pattern: amplitude and sharpness in 0..1, start and duration in ms; a zero
 * duration is a tap.
 */
public final class VibrationStep {
    public final float amplitude;
    public final float sharpness;
    public final int start;
    public final int duration;

    public VibrationStep(float amplitude, float sharpness, int start, int duration) {
        this.amplitude = amplitude;
        this.sharpness = sharpness;
        this.start = start;
        this.duration = duration;
    }
}
