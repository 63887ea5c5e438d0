package unnamed;

/**
 * Subclasses share cursor, and matches returns an int rather than a boolean.
 */
public abstract class BaseMatcher implements mt4 {
    protected int cursor;

    public abstract int matches(wv4 schema);
}
