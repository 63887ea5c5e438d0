// Stands in for Guava's active ComparisonChain (not served): no comparison has decided yet; the
// first non-zero comparison hands over to LESS or GREATER, which keep that result.
package unnamed;

import java.util.Comparator;

public final class PendingChain extends ComparisonChain {
    private static ComparisonChain classify(int result) {
        return result < 0 ? ComparisonChain.LESS : result > 0 ? ComparisonChain.GREATER : ComparisonChain.ZERO;
    }

    @Override
    public ComparisonChain compareObjects(Object left, Object right, Comparator comparator) {
        return classify(comparator.compare(left, right));
    }

    @Override
    public ComparisonChain compareFalseFirst(boolean left, boolean right) {
        return classify(Boolean.compare(left, right));
    }

    @Override
    public ComparisonChain compareInts(int left, int right) {
        return classify(Integer.compare(left, right));
    }

    @Override
    public int getResult() {
        return 0;
    }

    @Override
    public ComparisonChain compareTrueFirst(boolean left, boolean right) {
        return classify(Boolean.compare(right, left));
    }
}
