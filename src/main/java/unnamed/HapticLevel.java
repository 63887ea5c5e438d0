package unnamed;

/**
 * The richest way the device's vibrator can play a pattern: composed primitives, predefined
 * effects, amplitude waveforms, or plain on/off.
 */
public enum HapticLevel {
    COMPOSED,
    TUNED,
    AMPLITUDE,
    BASIC
}
