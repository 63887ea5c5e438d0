/*
 * Holds one captured frame's references and gives them back only when the closed flag's tryClose
 * succeeds. The constructor records the stream ids of the frame's outputs, and tryRelease, called
 * from close or as a fallback from finalize, decrements the frame's count and each recorded
 * output's count. When a count reaches zero the matching result is completed with a
 * CompletionMarker. For outputs, a real value held there is then closed or, if it is an executor,
 * shut down.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class FrameReleaser implements AutoCloseable {
    public final CapturedFrame source;
    public final Set activeIds;
    public final BufferFactory closed;

    public FrameReleaser(final CapturedFrame source) {
        final ResultList e = source.outputs;
        final ArrayList list = new ArrayList(CollectionUtils.sizeOrDefault((Iterable) e));
        final ListIterator listIterator = e.listIterator(0);
        while (listIterator.hasNext()) {
            list.add(new StreamId(((OutputRef) listIterator.next()).streamId));
        }
        final Set ids = CollectionUtils.toSet((Iterable) list);
        this.source = source;
        // Stream ids of the outputs present at construction; tryRelease releases only outputs
        // whose stream id is in this set.
        this.activeIds = ids;
        final ArrayList list2 = new ArrayList(CollectionUtils.sizeOrDefault((Iterable) e));
        final ListIterator listIterator2 = e.listIterator(0);
        while (listIterator2.hasNext()) {
            list2.add(new OutputId(((OutputRef) listIterator2.next()).outputId));
        }
        CollectionUtils.toSet((Iterable) list2);
        // Starts open; tryClose on this flag gates the release in tryRelease.
        this.closed = AtomicFlags.create(false);
    }

    public final boolean tryRelease() {
        // When tryClose does not succeed, nothing is released and false is returned.
        if (this.closed.tryClose()) {
            final CapturedFrame source = this.source;
            final FrameRef d = source.frame;
            final ResultList e = source.outputs;
            final ByteBufferPool a = d.refCount;
            a.getClass();
            // Zero after the decrement means this was the last reference, so the frame's result is
            // completed; a nonzero count leaves it to the remaining holders.
            if (ByteBufferPool.UPDATER.decrementAndGet(a) == 0) {
                d.result.complete(new OutputResult(new CompletionMarker(2)));
            }
            for (int b = e.itemCount(), i = 0; i < b; ++i) {
                final OutputRef output = (OutputRef) e.get(i);
                if (this.activeIds.contains(new StreamId(output.streamId))) {
                    final ByteBufferPool a2 = output.refCount;
                    a2.getClass();
                    if (ByteBufferPool.UPDATER.decrementAndGet(a2) != 0) {
                        continue;
                    }
                    output.result.complete(new OutputResult(new CompletionMarker(2)));
                    Object o = null;
                    // Only a completed, non-cancelled result whose value is neither null nor a
                    // CompletionMarker yields something to close.
                    if (output.result.isCompleted() && !output.result.isCancelled()) {
                        final Object value = ((OutputResult) output.result.getCompleted()).result;
                        if (!(value instanceof CompletionMarker) && value != null) {
                            o = value;
                        }
                    }
                    final ReleasableResult o2 = (ReleasableResult) o;
                    if (o2 != null) {
                        if (o2 instanceof AutoCloseable) {
                            o2.close();
                        }
                        else if ((Object) o2 instanceof ExecutorService) {
                            final ExecutorService service = (ExecutorService) (Object) o2;
                            // The shared common pool is never shut down.
                            if (service != ForkJoinPool.commonPool()) {
                                boolean terminated = service.isTerminated();
                                if (!terminated) {
                                    service.shutdown();
                                    boolean interrupted = false;
                                    // Waits in one-day steps until termination; the first
                                    // interrupt escalates to shutdownNow, later ones are absorbed,
                                    // and the interrupt flag is restored once the loop ends.
                                    while (!terminated) {
                                        try {
                                            terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                                        }
                                        catch (InterruptedException ex) {
                                            if (!interrupted) {
                                                service.shutdownNow();
                                                interrupted = true;
                                            }
                                        }
                                    }
                                    if (interrupted) {
                                        Thread.currentThread().interrupt();
                                    }
                                }
                            }
                        }
                        else {
                            // A value of any other type goes to Preconditions2.fail().
                            Preconditions2.fail();
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final void close() {
        this.tryRelease();
    }

    @Override
    public final void finalize() {
        // A true result here means the references were still held when the object was collected,
        // so close was never called and the leak is logged.
        if (this.tryRelease()) {
            Log.e("", "Failed to close " + (Object)this + "! This indicates a memory leak and could cause the camera to stall, or images to be lost.");
        }
    }

    @Override
    public final String toString() {
        return this.source.toString();
    }
}
