package unnamed;

/**
 * Stands in for Google datatransport's Priority: how urgently the events of a transport context
 * are uploaded.
 */
public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
