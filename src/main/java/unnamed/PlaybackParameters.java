package unnamed;

import java.util.Locale;

public final class PlaybackParameters {

    /** Parameters that do not alter the playback of media samples. */
    public static final PlaybackParameters DEFAULT = new PlaybackParameters(/* speed= */ 1f, /* pitch= */ 1f);

    static {
        Constants2.keyOf(0);
        Constants2.keyOf(1);
    }

    /** The factor by which playback will be sped up. Must be greater than zero. */
    public final float speed;

    /** The factor by which the audio pitch will be scaled. Must be greater than zero. */
    public final float pitch;

    public final int roundedSpeedMillis;

    /**
     * Creates new instance with the given speed and pitch.
     *
     * @param speed The factor by which playback will be sped up. Must be greater than zero.
     * @param pitch The factor by which the audio pitch will be scaled. Must be greater than zero.
     */
    public PlaybackParameters(float speed, float pitch) {
        // A comparison with NaN is false, so NaN is rejected along with zero and negative values.
        Assertions.checkArgument(speed > 0);
        Assertions.checkArgument(pitch > 0);
        this.speed = speed;
        this.pitch = pitch;
        // Speed in thousandths, rounded to the nearest int: 1.5 gives 1500, 0.0004 gives 0.
        this.roundedSpeedMillis = Math.round(speed * 1000);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PlaybackParameters other = (PlaybackParameters) obj;
        // Plain == is consistent with the raw-bit hash here because the constructor rules out NaN
        // and -0.0. roundedSpeedMillis follows from speed and is not compared.
        return speed == other.speed
                && pitch == other.pitch;
    }

    @Override
    public final int hashCode() {
        int result = 17;
        result = 31 * result + Float.floatToRawIntBits(speed);
        result = 31 * result + Float.floatToRawIntBits(pitch);
        return result;
    }

    @Override
    public final String toString() {
        Object[] args = {speed, pitch};
        String defaultText = Constants2.TAG;
        // Locale.US fixes '.' as the decimal separator; values round to two places, so 0.333
        // prints as 0.33.
        return String.format(Locale.US, "PlaybackParameters(speed=%.2f, pitch=%.2f)", args);
    }
}
