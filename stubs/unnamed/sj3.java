package unnamed;

/**
 * Stands in for an ML Kit telemetry log type (registered by DshHelper.configure).
 * SessionStateHolder calls a static b of the same name; it is not written here (SessionStateHolder
 * is not built yet).
 */
public class sj3 {
}
