package unnamed;

/**
 * Stands in for an ML Kit telemetry log type (registered by DshHelper.configure). c51 calls a
 * static a of the same name for an executor; it is not written here (c51 is not built yet).
 */
public class rm4 {
}
