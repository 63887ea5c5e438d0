/*
 * Routes a coroutine exception. It unwraps a WrappedException, gives it to the handler stored in
 * the context under FilePickerUtils.handlerKey if one exists, and otherwise falls back to
 * CoroutineExceptionHandling.handleCoroutineException.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public abstract class CoroutineExceptionHandling2 {
    public static final void handleCoroutineException(CoroutineContext coroutineContext, Throwable exception) {
        if (exception instanceof WrappedException) {
            exception = ((WrappedException) exception).original;
        }
        try {
            ExceptionHandler coroutineExceptionHandler = (ExceptionHandler) coroutineContext.u(FilePickerUtils.handlerKey);
            if (coroutineExceptionHandler != null) {
                coroutineExceptionHandler.handle(exception);
                return;
            }
        } catch (Throwable handlerFailure) {
            // If the handler throws something other than the exception it was given, that failure
            // is wrapped in a RuntimeException with the original attached as suppressed, so both
            // reach the fallback. A rethrow of the same exception passes on unchanged.
            if (exception != handlerFailure) {
                RuntimeException runtimeException = new RuntimeException("Exception while trying to handle coroutine exception", handlerFailure);
                ThrowableUtil.addSuppressed(runtimeException, exception);
                exception = runtimeException;
            }
            CoroutineExceptionHandling.handleCoroutineException(coroutineContext, exception);
            return;
        }
        CoroutineExceptionHandling.handleCoroutineException(coroutineContext, exception);
    }
}
