/*
 * Signals that a flow collector needs no more elements. It carries the collector so a catcher can
 * tell whose abort it is.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class FlowAbortException extends CancellationException {
    /**
     * Transient, so serialization drops the collector reference.
     */
    public final transient SuspendAction collector;

    public FlowAbortException(SuspendAction collector) {
        super("Flow was aborted, no more elements needed");
        this.collector = collector;
    }

    @Override
    public Throwable fillInStackTrace() {
        // Skipping the stack walk makes the exception cheap to create and throw in normal control
        // flow.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
