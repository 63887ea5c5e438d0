/*
 * Times tasks with an injected clock and adds the duration of each run to a running total.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import java.util.concurrent.atomic.AtomicLong;

public final class ElapsedTimer {
    public final Function0 clock;
    /**
     * Holds the start reading of the task that is running, or 0 when none is. It is volatile so
     * other threads see the latest value.
     */
    public volatile long startTime;
    public final AtomicLong totalElapsed;

    public ElapsedTimer(FunctionReferenceAdapter functionReferenceAdapter) {
        functionReferenceAdapter.getClass();
        this.clock = functionReferenceAdapter;
        this.totalElapsed = new AtomicLong();
    }

    /**
     * Reads the clock once before the task runs. The finally block adds end minus start to
     * totalElapsed even when the task throws, and then resets startTime. For example, readings of
     * 1000 and 1250 add 250.
     */
    public final Object measure(Function0 task) {
        long longValue = ((Number) this.clock.invoke()).longValue();
        this.startTime = longValue;
        try {
            return task.invoke();
        } finally {
            this.totalElapsed.addAndGet(((Number) this.clock.invoke()).longValue() - longValue);
            this.startTime = 0L;
        }
    }
}
