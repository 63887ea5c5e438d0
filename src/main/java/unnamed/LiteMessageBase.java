/*
 * Abstract message base with a cached hash slot and abstract hash and write hooks.
 */
package unnamed;

public abstract class LiteMessageBase {
    protected int memoizedHashCode;

    public abstract int computeHash(HashState hashState);

    public abstract void writeTo(DataWriter dataOutput);
}
