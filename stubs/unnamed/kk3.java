package unnamed;

/**
 * Stands in for an ML Kit telemetry log type (registered by DshHelper.configure).
 * StreamSharingConfig implements the same name; its members are not written here
 * (StreamSharingConfig is not built yet).
 */
public interface kk3 {
}
