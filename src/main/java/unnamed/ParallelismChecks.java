/*
 * Accepts a parallelism of one or more and otherwise reports the bad value through
 * Preconditions2.fail.
 */
package unnamed;

public abstract class ParallelismChecks {
    public static final void checkParallelism(int parallelism) {
        if (parallelism >= 1) {
            return;
        }
        Preconditions2.fail(Failures.withValue(parallelism, "Expected positive parallelism level, but got "));
    }
}
