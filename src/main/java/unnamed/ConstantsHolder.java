/*
 * Holds one shared TaggedString constant for the resume token type.
 */
package unnamed;

public abstract class ConstantsHolder {
    public static final TaggedString RESUME_TOKEN_TYPE = new TaggedString("RESUME_TOKEN", 8, false);
}
