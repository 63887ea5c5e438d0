package unnamed;

/**
 * Stands in for an ML Kit telemetry log type (registered by DshHelper.configure); NullEncoder2 uses
 * the same name as the key of a field property.
 */
public final class ok4 {
}
