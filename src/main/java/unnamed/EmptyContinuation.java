/*
 * Implements a Kotlin Continuation whose behaviour depends on kind. Two shared instances exist:
 * COMPLETE with kind 0 and NOOP with kind 1.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.coroutines.Continuation;

/**
 * Kind 0 is an already completed continuation that rejects any use; other kinds ignore results.
 */
public final class EmptyContinuation implements Continuation {

    public static final EmptyContinuation COMPLETE = new EmptyContinuation(0);
    public static final EmptyContinuation NOOP = new EmptyContinuation(1);

    public final int kind;

    public EmptyContinuation(int kind) {
        this.kind = kind;
    }

    private final void ignore(Object value) {}

    @Override
    public final CoroutineContext getContext() {
        // Even reading the context of the completed instance throws, so any use of it fails right
        // away.
        switch (kind) {
            case 0:
                throw new IllegalStateException("This continuation is already complete");
            default:
                return EmptyCoroutineContext.INSTANCE;
        }
    }

    @Override
    public final void resumeWith(Object result) {
        // For non-zero kinds the result is dropped, and nothing is stored or forwarded.
        switch (kind) {
            case 0:
                throw new IllegalStateException("This continuation is already complete");
            default:
                return;
        }
    }

    @Override
    public String toString() {
        // The completed instance prints the same text its exceptions carry. Other kinds use the
        // default Object form.
        switch (kind) {
            case 0:
                return "This continuation is already complete";
            default:
                return super.toString();
        }
    }
}
