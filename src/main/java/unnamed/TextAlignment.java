/*
 * Three horizontal text alignments, with a prebuilt list of every value returned by getEntries.
 */
package unnamed;

public enum TextAlignment {

    LEFT,
    CENTRE,
    RIGHT;

    private static final EntriesList ENTRIES = new ArrayEntriesList(values());

    public static EntriesList getEntries() {
        return ENTRIES;
    }

    private TextAlignment() {
    }
}
