/*
 * Suspended-call state for ContentLoader.load: the fields keep its locals across suspension
 * points, label records where to resume, and result carries the value it resumes with.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState3 extends ContinuationImpl {
    public String key;
    public long offset;
    public Function1 cursor;
    public ProgressListener listener;
    public DataSourceHandle dataSource;
    public AutoCloseable resource;
    public ChunkReader reader;
    public Object result;
    public int label;
    public final ContentLoader owner;

    public ContinuationState3(ContentLoader contentLoader, ContinuationImpl continuation) {
        super(continuation);
        this.owner = contentLoader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // By the coroutine convention, the set sign bit marks a resumed call; load is re-entered
        // with null arguments because its values live in these fields.
        label |= Integer.MIN_VALUE;
        return owner.load(null, null, null, this);
    }
}
