/*
 * Named marker objects, each a separate TaggedString built with the same 8 and false arguments, so
 * the markers differ only in name and identity.
 */
package unnamed;

public abstract class StateConstants {

    public static final TaggedString STATE_REG = new TaggedString("STATE_REG", 8, false);
    public static final TaggedString STATE_COMPLETED = new TaggedString("STATE_COMPLETED", 8, false);
    public static final TaggedString STATE_CANCELLED = new TaggedString("STATE_CANCELLED", 8, false);
    public static final TaggedString NO_RESULT = new TaggedString("NO_RESULT", 8, false);
    public static final TaggedString PARAM_CLAUSE_0 = new TaggedString("PARAM_CLAUSE_0", 8, false);
    /** The value a state reference holds before its first state is read. */
    public static final TaggedString UNINITIALIZED = new TaggedString("UNINITIALIZED", 8, false);

}
