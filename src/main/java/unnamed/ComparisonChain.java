/*
 * Abstract fluent comparison: each compare call returns the next chain, and getResult gives the
 * final int.
 */
package unnamed;

import java.util.Comparator;

public abstract class ComparisonChain {

    /**
     * ZERO starts a chain; LESS and GREATER are decided chains carrying -1 and 1.
     */
    public static final PendingChain ZERO = new PendingChain();

    public static final DecidedChain LESS = new DecidedChain(-1);

    public static final DecidedChain GREATER = new DecidedChain(1);

    public abstract ComparisonChain compareObjects(Object obj, Object obj2, Comparator comparator);

    public abstract ComparisonChain compareFalseFirst(boolean z, boolean z2);

    public abstract ComparisonChain compareInts(int i, int i2);

    public abstract int getResult();

    public abstract ComparisonChain compareTrueFirst(boolean z, boolean z2);
}
