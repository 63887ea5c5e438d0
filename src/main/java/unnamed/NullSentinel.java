/*
 * Holds one shared TaggedString constant, NULL_STATE, built from the text NULL.
 */
package unnamed;

public abstract class NullSentinel {
    public static final TaggedString NULL_STATE = new TaggedString("NULL", 8, false);
}
