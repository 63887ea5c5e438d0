/*
 * Fills a new PairBuilder with two typed values at construction and exposes it as pair.
 */
package unnamed;

public final class PairWrapper {
    public final PairBuilder pair = new PairBuilder();

    public PairWrapper(FieldType first, Object firstValue, FieldType second, Object secondValue) {
        pair.firstType = first;
        pair.firstValue = firstValue;
        pair.secondType = second;
        pair.secondValue = secondValue;
    }
}
