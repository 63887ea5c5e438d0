package unnamed;

/**
 * Stands in for an ML Kit telemetry log type (registered by DshHelper.configure). MultimapIterator
 * builds the same name as a wrapped list; its members are not written here (MultimapIterator is
 * not built yet).
 */
public class cd4 {
}
