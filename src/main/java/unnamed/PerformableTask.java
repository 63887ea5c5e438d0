/*
 * Closeable task contract that runs a supplied block and reports its target and whether input was
 * applied.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public interface PerformableTask extends AutoCloseable {
    ActionResult2 perform(Function0 task) throws InterruptedException;

    boolean getInputApplied();

    TextSource getTarget();
}
