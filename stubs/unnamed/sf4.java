package unnamed;

/**
 * Stands in for an ML Kit telemetry log type (registered by DshHelper.configure); EventEncoder2
 * and other encoders use the same name as the key of a field property.
 */
public final class sf4 {
}
