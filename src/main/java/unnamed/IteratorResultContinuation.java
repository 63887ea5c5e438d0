/*
 * Suspension frame for IteratorSource.collect: on resume it stores the result, sets the sign bit
 * of label and calls collect again with itself, so collect continues from the state saved in this
 * frame instead of starting over.
 */
package unnamed;

import java.util.Iterator;

public final class IteratorResultContinuation extends ContinuationFrame {
    public ValueCollector L$0;
    public Iterator L$1;
    public Object result;
    public int label;
    public final IteratorSource iterator;

    public IteratorResultContinuation(IteratorSource iteratorSource, ContinuationFrame continuation) {
        super(continuation);
        this.iterator = iteratorSource;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.iterator.collect(null, this);
    }
}
