package unnamed;

/**
 * Stands in for an ML Kit telemetry log type (registered by DshHelper.configure); EventEncoder2
 * and other encoders use the same name for an integer encoding, of which they name DEFAULT.
 */
public enum pf4 {
    DEFAULT
}
