/*
 * Coroutine context helpers: combine merges two contexts, scopeContext adds a default dispatcher
 * to a snapshot's context when none is set, and findUndispatchedFrame records thread context on an
 * undispatched caller frame.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public abstract class ContextUtilsKt {
    public static final CoroutineCtx combine(CoroutineCtx left, CoroutineCtx right, boolean newCoroutine) {
        Object fallback = right;
        Boolean initial = Boolean.FALSE;
        // Each context is folded with Folder(3) starting from false. The copying path below is
        // taken only when either result is true; otherwise the two contexts are simply added.
        boolean leftMatches = (Boolean) left.fold(initial, new Folder(3));
        boolean rightMatches = (Boolean) right.fold(initial, new Folder(3));
        if (!leftMatches && !rightMatches) {
            return left.plus(right);
        }
        Folder copier = new Folder(4);
        ElementSequence empty = ElementSequence.EMPTY;
        // Left is folded into EMPTY with Folder(4). Right is folded with Folder(5) only when it
        // matched; otherwise it is added unchanged.
        return ((CoroutineCtx) left.fold(empty, copier)).plus((CoroutineCtx) (rightMatches ? ((CoroutineCtx) right).fold(empty, new Folder(5)) : fallback));
    }

    public static final CoroutineCtx scopeContext(Snapshot snapshot, CoroutineCtx context) {
        CoroutineCtx combined = combine(snapshot.getContext(), context, true);
        Interceptor dispatcher = HandlerContext.DEFAULT;
        // The default dispatcher is added only when no interceptor is present.
        return combined != dispatcher && combined.get(TaskPost.INTERCEPTOR_KEY) == null ? combined.plus(dispatcher) : combined;
    }

    public static final UndispatchedFrame findUndispatchedFrame(Continuation continuation, CoroutineCtx context, Object state) {
        boolean isFrame = continuation instanceof StackFrame;
        UndispatchedFrame found = null;
        if (isFrame && context.get(ThreadContextKey.INSTANCE) != null) {
            StackFrame frame = (StackFrame) continuation;
            // The loop is not entered when the given frame is itself a DispatchedFrame. Otherwise
            // the walk moves through callers and stops at a DispatchedFrame, at the end of the
            // chain, or at the first UndispatchedFrame; only that last kind gets the context and
            // state saved.
            while (!(frame instanceof DispatchedFrame)) {
                frame = frame.callerFrame();
                if (frame == null) {
                    break;
                }
                if (frame instanceof UndispatchedFrame) {
                    found = (UndispatchedFrame) frame;
                    break;
                }
            }
            if (found != null) {
                found.saveThreadContext(context, state);
            }
            return found;
        }
        return found;
    }
}
