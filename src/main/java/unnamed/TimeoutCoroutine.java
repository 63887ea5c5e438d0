/*
 * A coroutine that, when run as a Runnable, cancels itself with a CoroutineTimeoutException. The
 * message gives the wait in ms and, when the context carries a CoroutineName2, the coroutine's
 * name. describe appends timeMillis to the parent description.
 */
package unnamed;

public final class TimeoutCoroutine extends AbstractCoroutine implements Runnable {
   public final long timeMillis;

   public TimeoutCoroutine(long timeMillis, CoroutineCompletion completion) {
      // Runs in the same context as the completion it reports to.
      super(completion.context, completion);
      this.timeMillis = timeMillis;
   }

   @Override
   public final String describe() {
      return super.describe() + "(timeMillis=" + this.timeMillis + ')';
   }

   @Override
   public final void run() {
      CoroutineContext2 context = this.context;
      Coroutine2.checkContext(context);
      CoroutineName2 nameElement = (CoroutineName2)context.get(CoroutineName2.KEY);
      String coroutineName = nameElement != null ? nameElement.name : null;
      String timeoutMessage = "Timed out waiting for " + this.timeMillis + " ms";
      if (coroutineName != null) {
         StringBuilder builder = new StringBuilder("Coroutine \"").append(coroutineName).append("\" ");
         // The message continues after the coroutine name, so its first letter goes lower case
         if (timeoutMessage.length() > 0) {
            // For example, with the name "load" and 500 ms, the message reads: Coroutine "load"
            // timed out waiting for 500 ms.
            timeoutMessage = Character.toLowerCase(timeoutMessage.charAt(0)) + timeoutMessage.substring(1);
         }

         timeoutMessage = builder.append(timeoutMessage).toString();
      }

      // The exception names this coroutine as its source.
      this.cancelCoroutine(new CoroutineTimeoutException(timeoutMessage, this));
   }
}
