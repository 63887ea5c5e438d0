package unnamed;

/**
 * Stands in for an ML Kit telemetry log type (registered by DshHelper.configure); NullEncoder2 uses
 * the same name for an integer encoding, of which it names DEFAULT.
 */
public enum lk4 {
    DEFAULT
}
