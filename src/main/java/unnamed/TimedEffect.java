package unnamed;

import android.os.VibrationEffect;

/**
 * A vibration effect to play at start ms after the haptic begins, lasting duration ms (0 for a
 * tap).
 */
public final class TimedEffect {
    public final int start;
    public final VibrationEffect effect;
    public final int duration;

    public TimedEffect(int start, VibrationEffect effect, int duration) {
        this.start = start;
        this.effect = effect;
        this.duration = duration;
    }
}
