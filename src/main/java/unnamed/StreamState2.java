/*
 * Base state that holds a pooled byte buffer and a deferred result created without a parent job.
 */
package unnamed;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Job;

public abstract class StreamState2 {
    public final ByteBufferPool buffer = BufferFactory.b(1);
    public final CompletableDeferred state = CompletableDeferredKt.CompletableDeferred((Job) null);
}
