package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class MapIterationContinuation extends ResumableJob {
    public Label current;
    public Object result;
    public final MapOwner owner;
    public int label;
    public Iterator iterator;
    public Set keys;
    public Map entries;

    public MapIterationContinuation(MapOwner mapOwner, ResumableJob resumableJob) {
        this.owner = mapOwner;
        super(resumableJob);
    }

    @Override
    public final Object h(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return MapOwner.continueIteration(this.owner, null, this);
    }
}
