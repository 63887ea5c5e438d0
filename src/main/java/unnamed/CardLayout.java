/*
 * Lists two card styles, CAPSULE and CARD, with their entries cached once.
 */
package unnamed;

public enum CardLayout {
    CAPSULE,
    CARD;

    private static final EntriesList $ENTRIES = new ArrayEntries(values());
}
