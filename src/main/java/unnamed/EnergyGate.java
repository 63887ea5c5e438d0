package unnamed;

/** Tells speech from silence by the loudness of each 16-bit frame. */
public final class EnergyGate {
    public final boolean strict;

    public EnergyGate(boolean strict) {
        this.strict = strict;
    }

    public final boolean isSpeech(short[] frame) {
        double sum = 0;
        for (short sample : frame) {
            sum += (double) sample * sample;
        }
        double rms = frame.length == 0 ? 0 : Math.sqrt(sum / frame.length);
        return rms > (strict ? 1500 : 700);
    }
}
