package unnamed;

/**
 * Stands in for Google datatransport's PriorityMapping: the Priority stored in the event store as
 * an int (DEFAULT 0, VERY_LOW 1, HIGHEST 2).
 */
public final class PriorityMapping {
    private PriorityMapping() {
    }

    public static Priority valueOf(int value) {
        Priority[] priorities = Priority.values();
        if (value < 0 || value >= priorities.length) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return priorities[value];
    }
}
