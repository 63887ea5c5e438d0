/*
 * Helpers for building coroutine contexts. mergeContext combines a scope's context with an added
 * one. newCoroutineContext adds the default dispatcher when no interceptor is set.
 * updateThreadContext finds a caller coroutine whose thread context must be restored.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.Continuation;

public abstract class CoroutineUtils {
    /**
     * Both contexts are first folded from false with DefaultInitGeneration(6); when both folds
     * give false, they are joined with plus unchanged. Otherwise lhs is folded from the empty
     * context with DefaultInitGeneration(7), rhs is folded with DefaultInitGeneration(8) only when
     * its own flag was true, and the two results are joined.
     */
    public static final CoroutineContext mergeContext(CoroutineContext lhs, CoroutineContext rhs, boolean useOwnDispatcher) {
        Boolean acc = Boolean.valueOf(false);
        Boolean currentUseInterceptor = Boolean.valueOf(((Boolean) lhs.fold(acc, new DefaultInitGeneration(6))).booleanValue());
        boolean newIsDefault = ((Boolean) rhs.fold(acc, new DefaultInitGeneration(6))).booleanValue();
        if (!currentUseInterceptor && !newIsDefault) return lhs.plus(rhs);
        DefaultInitGeneration folder = new DefaultInitGeneration(7);
        CoroutineContext intermediateContext = (CoroutineContext) lhs.fold(EmptyCoroutineContext.INSTANCE, folder);
        CoroutineContext currentPiece = rhs;
        if (newIsDefault) {
            currentPiece = (CoroutineContext) rhs.fold(EmptyCoroutineContext.INSTANCE, new DefaultInitGeneration(8));
        }
        return intermediateContext.plus(currentPiece);
    }

    public static final CoroutineContext newCoroutineContext(CoroutineScope scope, CoroutineContext context) {
        CoroutineContext result = mergeContext(scope.getCoroutineContext(), context, true);
        DefaultDispatcher dispatcher = Dispatchers.Default;
        // Dispatchers.Default is not added when an element is already present under
        // InterceptorKey, or when the result is Dispatchers.Default itself.
        return (result == dispatcher || result.get(InterceptorKey.INSTANCE) != null) ? result : result.plus(dispatcher);
    }

    /**
     * Acts only when the continuation is a stack frame and the context holds a NullContextElement
     * entry; otherwise it returns null. The search starts at the continuation's caller and stops
     * at a SafeContinuation or at the end of the chain. The first ThreadContextCoroutine found is
     * restored with context and oldValue, then returned.
     */
    public static final ThreadContextCoroutine updateThreadContext(Continuation<?> continuation, CoroutineContext context, Object oldValue) {
        ThreadContextCoroutine result = null;
        if ((continuation instanceof CoroutineStackFrame) && context.get(NullContextElement.INSTANCE) != null) {
            CoroutineStackFrame frame = (CoroutineStackFrame) continuation;
            // Walk up the caller frames until a coroutine that keeps thread context is found.
            while (!(frame instanceof SafeContinuation)) {
                frame = frame.getCallerFrame();
                if (frame == null) {
                    break;
                }
                if (frame instanceof ThreadContextCoroutine) {
                    result = (ThreadContextCoroutine) frame;
                    break;
                }
            }
            if (result != null) {
                result.restore(context, oldValue);
            }
            return result;
        }
        return result;
    }
}
