/*
 * Saves the suspended state of MapOwner.continueIteration (current label, iterator, key set and
 * map) so the iteration can resume after each suspension.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class MapIterationContinuation extends ContinuationImpl {
    public Label current;
    public Object result;
    public final MapOwner owner;
    public int label;
    public Iterator iterator;
    public Set keys;
    public Map entries;

    public MapIterationContinuation(MapOwner mapOwner, Continuation resumableJob) {
        super(resumableJob);
        this.owner = mapOwner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this continuation as resuming, so continueIteration reuses it
        // instead of creating a new one.
        this.label |= Integer.MIN_VALUE;
        return MapOwner.continueIteration(this.owner, null, this);
    }
}
