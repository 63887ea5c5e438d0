/*
 * Reports an uncaught coroutine exception by offering it to every handler in
 * HandlerRegistry.handlers. It then attaches the coroutine context to the cause as a suppressed
 * ContextHolder and passes the cause to the current thread's uncaught-exception handler. A handler
 * that throws does not stop the loop; its failure is sent to the thread handler at once.
 */
package unnamed;

import java.util.List;
import kotlin.coroutines.CoroutineContext;

public abstract class CoroutineExceptionHandling {
   public static final void handleCoroutineException(CoroutineContext context, Throwable cause) {
      for (ExceptionHandler exceptionHandler : (List<ExceptionHandler>)HandlerRegistry.handlers) {
         try {
            exceptionHandler.handleException(cause);
         } catch (Throwable handlerFailure) {
            Throwable newException;
            // If the handler rethrew the cause itself, that cause is reported as is; otherwise the
            // handler failure is wrapped and the original cause added as suppressed, so both reach
            // the thread handler.
            if (cause == handlerFailure) {
               newException = cause;
            } else {
               newException = new RuntimeException("Exception while trying to handle coroutine exception", handlerFailure);
               ThrowableUtil.addSuppressed(newException, cause);
            }

            Thread currentThread = Thread.currentThread();
            Thread.UncaughtExceptionHandler threadHandler = currentThread.getUncaughtExceptionHandler();

            try {
               threadHandler.uncaughtException(currentThread, newException);
            } catch (Throwable ignored) {
            }
         }
      }

      // Attaching the context is best effort, and failures here and in each thread-handler call
      // are ignored so these steps do not throw back to the caller.
      try {
         ThrowableUtil.addSuppressed(cause, new ContextHolder(context));
      } catch (Throwable ignored) {
      }

      Thread thread = Thread.currentThread();
      Thread.UncaughtExceptionHandler uncaughtExceptionHandler = thread.getUncaughtExceptionHandler();

      try {
         uncaughtExceptionHandler.uncaughtException(thread, cause);
      } catch (Throwable ignored) {
      }
   }
}
