// Stands in for Guava's inactive ComparisonChain (not served): a chain already decided; later
// comparisons are skipped and the result stays.
package unnamed;

import java.util.Comparator;

public final class DecidedChain extends ComparisonChain {
    public final int result;

    public DecidedChain(int result) {
        this.result = result;
    }

    @Override
    public ComparisonChain compareObjects(Object left, Object right, Comparator comparator) {
        return this;
    }

    @Override
    public ComparisonChain compareFalseFirst(boolean left, boolean right) {
        return this;
    }

    @Override
    public ComparisonChain compareInts(int left, int right) {
        return this;
    }

    @Override
    public int getResult() {
        return result;
    }

    @Override
    public ComparisonChain compareTrueFirst(boolean left, boolean right) {
        return this;
    }
}
