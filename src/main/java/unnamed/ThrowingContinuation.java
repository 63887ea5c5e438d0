/*
 * A ValueCollector that ignores the value and continuation it receives and rethrows the throwable
 * given at construction.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ThrowingContinuation implements ValueCollector {
    public final Throwable throwable;

    public ThrowingContinuation(Throwable throwable) {

        this.throwable = throwable;
    }
    @Override
    public final Object resumeWithThrowable(Object o, Continuation continuation) {
        try {
            throw throwable;
        } catch (Throwable undeclared) {
            // Erasure makes the cast to T a no-op, letting checked throwables escape undeclared;
            // the throw keyword only satisfies the compiler.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
