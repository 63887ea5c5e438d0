/*
 * Builds and runs coroutines. launch and async create a job in a context derived from the scope
 * and start it either at once or lazily. runBlocking drives a coroutine on the calling thread by
 * pumping an event loop and parking until the coroutine completes. withContext runs a block in a
 * changed context and picks one of three paths by comparing the new context with the caller's. The
 * defaults argument of launch and async is a bit mask marking parameters the caller left out.
 * Results are read from the coroutine's state field and unwrapped, and a stored exceptional result
 * is rethrown as its cause.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.locks.LockSupport;

import kotlin.coroutines.Continuation;

public abstract class CoroutineBuilders {
    /**
     * Bit 1 of defaults replaces the passed context with the empty context, and bit 2 forces the
     * default start mode. For example, defaults 3 ignores both dispatcherContext and startMode.
     */
    public static SuspendableRequestHandler launch(CoroutineScope2 coroutineScope2, DispatcherContext dispatcherContext, StartMode startMode, Combiner combiner, int defaults) {
        CoroutineContext coroutineContext = dispatcherContext;
        if ((defaults & 1) != 0) {
            coroutineContext = EmptyContext.INSTANCE;
        }
        if ((defaults & 2) != 0) {
            startMode = StartMode.DEFAULT;
        }
        CoroutineContext newContext = CoroutineUtils.newCoroutineContext(coroutineScope2, coroutineContext);
        // Only the lazy mode passes the block to the constructor. Every other mode builds a plain
        // coroutine and relies on start below to run the block.
        SuspendableRequestHandler coroutine = startMode == StartMode.LAZY ? new LazyLaunchCoroutine(newContext, combiner) : new SuspendableRequestHandler(newContext, true);
        coroutine.start(startMode, coroutine, combiner);
        return coroutine;
    }

    /**
     * Only bit 2 of defaults is checked here. The context is always the empty context combined
     * with the scope's, and the lazy or eager choice mirrors launch.
     */
    public static DeferredCoroutine async(CoroutineScope2 coroutineScope2, StartMode startMode, Combiner combiner, int defaults) {
        DeferredCoroutine deferredCoroutine;
        if ((defaults & 2) != 0) {
            startMode = StartMode.DEFAULT;
        }
        CoroutineContext newContext = CoroutineUtils.newCoroutineContext(coroutineScope2, EmptyContext.INSTANCE);
        if (startMode == StartMode.LAZY) {
            deferredCoroutine = new LazyDeferredCoroutine(newContext, combiner);
        } else {
            deferredCoroutine = new DeferredCoroutine(newContext, true);
        }
        deferredCoroutine.start(startMode, deferredCoroutine, combiner);
        return deferredCoroutine;
    }

    public static final Object runBlocking(CoroutineContext coroutineContext, Combiner combiner) {
        try {
            ContextKey key = ContextKey.KEY;
            // Whether the given context already holds an interceptor under this key decides where
            // the event loop comes from.
            Interceptor interceptor = (Interceptor) coroutineContext.get(key);
            EmptyContext emptyContext = EmptyContext.INSTANCE;
            EventLoop eventLoop;
            CoroutineContext newContext;
            if (interceptor == null) {
                // Without an interceptor, the thread's current event loop is fetched and added to
                // the context, and it is also the loop pumped below.
                eventLoop = ThreadLocalEventLoop.currentEventLoop();
                newContext = CoroutineUtils.mergeContext(emptyContext, coroutineContext.plus(eventLoop), true);
                DefaultDispatcher defaultDispatcher = CoroutineDispatchers.DEFAULT;
                // If the combined context has no element under the key, the default dispatcher is
                // added.
                if (newContext != defaultDispatcher && newContext.get(key) == null) {
                    newContext = newContext.plus(defaultDispatcher);
                }
            } else {
                // With an interceptor present, the context is used as given and the loop is
                // whatever the thread-local holder already has, possibly null; with null the loop
                // below only parks.
                eventLoop = (EventLoop) ThreadLocalEventLoop.eventLoopHolder.get();
                newContext = CoroutineUtils.mergeContext(emptyContext, coroutineContext, true);
                DefaultDispatcher defaultDispatcher = CoroutineDispatchers.DEFAULT;
                if (newContext != defaultDispatcher && newContext.get(key) == null) {
                    newContext = newContext.plus(defaultDispatcher);
                }
            }
            UnparkingTask unparkingTask = new UnparkingTask(newContext, Thread.currentThread(), eventLoop);
            unparkingTask.start(StartMode.DEFAULT, unparkingTask, combiner);
            EventLoop eventLoopLocal = unparkingTask.eventLoop;
            if (eventLoopLocal != null) {
                int i = EventLoop.USE_COUNT;
                // The use count is raised for the whole wait and lowered in the finally block, so
                // it stays balanced even when the wait throws.
                eventLoopLocal.incrementUseCount(false);
            }
            try {
                while (true) {
                    // The value from processNextEvent is passed to parkNanos as the park time.
                    // With no loop, Long.MAX_VALUE makes the thread wait until it is unparked.
                    long nextExpiration = eventLoopLocal != null ? eventLoopLocal.processNextEvent() : Long.MAX_VALUE;
                    // Completion is rechecked after each event and after each wake-up, because
                    // parkNanos can return early or spuriously.
                    if (unparkingTask.isCompleted()) {
                        break;
                    }
                    LockSupport.parkNanos(unparkingTask, nextExpiration);
                    // Thread.interrupted also clears the flag. The coroutine is failed with
                    // InterruptedException, and the loop keeps running until the coroutine reports
                    // completion.
                    if (Thread.interrupted()) {
                        unparkingTask.completeExceptionally(new InterruptedException());
                    }
                }
            } finally {
                if (eventLoopLocal != null) {
                    int i2 = EventLoop.USE_COUNT;
                    eventLoopLocal.decrementUseCount(false);
                }
            }
            // The final state is unwrapped. An exceptional result rethrows its cause, and any
            // other value is returned as it is.
            Object result = ResultUnwrapper.unwrap(StateUpdater.STATE.get(unparkingTask));
            ExceptionalResult exceptionalResult = result instanceof ExceptionalResult ? (ExceptionalResult) result : null;
            if (exceptionalResult != null) {
                throw exceptionalResult.cause;
            }
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static final Object withContext(CoroutineContext coroutineContext, Combiner combiner, Continuation continuation) {
        try {
            CoroutineContext newContext;
            Object result;
            CoroutineContext context = continuation.getContext();
            // The fold with CombinedFunction(6) over the requested context chooses between a plain
            // plus onto the caller's context and a mergeContext call.
            if (!((Boolean) coroutineContext.fold(Boolean.FALSE, new CombinedFunction(6)))) {
                newContext = context.plus(coroutineContext);
            } else {
                newContext = CoroutineUtils.mergeContext(context, coroutineContext, false);
            }
            // A cancelled job in the new context stops the call before the block runs.
            JobUtils.throwIfCancelled(newContext);
            // When the context is identical, the block runs directly in the caller's context.
            if (newContext == context) {
                SameContextCoroutine coroutine = new SameContextCoroutine(newContext, continuation);
                result = CancellableContinuationImplObjectInterceptor.run(coroutine, true, coroutine, combiner);
            } else {
                ContextKey key = ContextKey.KEY;
                // When the interceptor is the same but other elements differ, the block runs on
                // this thread. Thread context elements are saved before the run and restored on
                // both normal and exceptional exit.
                if (Intrinsics.areEqual(newContext.get(key), context.get(key))) {
                    SameDispatcherCoroutine coroutine2 = new SameDispatcherCoroutine(newContext, continuation);
                    CoroutineContext coroutineContext2 = coroutine2.context;
                    Object saved = ThreadContext.save(coroutineContext2, null);
                    try {
                        result = CancellableContinuationImplObjectInterceptor.run(coroutine2, true, coroutine2, combiner);
                        ThreadContext.restore(coroutineContext2, saved);
                    } catch (Throwable throwable) {
                        ThreadContext.restore(coroutineContext2, saved);
                        throw throwable;
                    }
                } else {
                    // When the interceptor differs, the block is started through a
                    // SafeContinuation, and its decision field settles whether the result is
                    // returned now or later.
                    SafeContinuation safeContinuation = new SafeContinuation(newContext, continuation);
                    CoroutineLauncher.start(combiner, safeContinuation, safeContinuation);
                    AtomicIntegerFieldUpdater updater = SafeContinuation.DECISION_UPDATER;
                    // Decision 0 means undecided, and winning the compare-and-set to 1 marks the
                    // call suspended, so COROUTINE_SUSPENDED is returned. Decision 2 means the
                    // block already finished, so its state is returned or its cause thrown. Any
                    // other nonzero value fails as already suspended.
                    do {
                        int decision = updater.get(safeContinuation);
                        if (decision != 0) {
                            if (decision == 2) {
                                result = ResultUnwrapper.unwrap(StateUpdater.STATE.get(safeContinuation));
                                if (result instanceof ExceptionalResult) {
                                    throw ((ExceptionalResult) result).cause;
                                }
                                CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                                return result;
                            }
                            Preconditions2.fail("Already suspended");
                            return null;
                        }
                    } while (!updater.compareAndSet(safeContinuation, 0, 1));
                    result = CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                }
            }
            CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable leaves unchanged and the method never returns
        // normally. Callers write throw before the call only to satisfy the compiler.
        throw (T) thrown;
    }
}
