package unnamed;

/**
 * Stands in for an ML Kit telemetry log type (registered by DshHelper.configure).
 * HighSpeedSessionFactory calls a static a of the same name; it is not written here
 * (HighSpeedSessionFactory is not built yet).
 */
public class fn4 {
}
