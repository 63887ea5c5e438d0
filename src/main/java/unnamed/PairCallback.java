/*
 * Callback contract that receives two untyped values in one call.
 */
package unnamed;

public interface PairCallback {
    void accept(Object firstItem, Object secondItem);
}
