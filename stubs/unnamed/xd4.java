package unnamed;

/**
 * Stands in for an ML Kit telemetry log type (registered by DshHelper.configure). MultimapIterator
 * uses the same name for a multimap; its members are not written here (MultimapIterator is not
 * built yet).
 */
public class xd4 {
}
