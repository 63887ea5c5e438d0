/*
 * Reports a failure when toIndex is greater than size; equal values pass, which allows an
 * end-exclusive bound at size.
 */
package unnamed;

public abstract class RangeChecks {
    public static final void checkToIndex(int toIndex, int size) {
        if (toIndex <= size) {
            return;
        }
        Failures.fail(KotlinHelpers.buildMessage("toIndex (", toIndex, ") is greater than size (", size, ")."));
    }
}
