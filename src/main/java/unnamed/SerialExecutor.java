/*
 * Executor that hands work to a delegate through a single SerialWorker and keeps the tasks in a
 * deque guarded by the deque's own lock. When no worker is running or queued, the first task is
 * wrapped in a SerialTask and the worker is submitted, moving state from IDLE through QUEUING to
 * QUEUED. The last step happens only if runIndex and state are unchanged since the task was
 * queued.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class SerialExecutor implements Executor {
   public final Executor delegate;
   public final ArrayDeque tasks;
   public final SerialWorker runner;
   public SerialRunState state;
   public long runIndex;

   public SerialExecutor(Executor executor) {
      executor.getClass();
      this.delegate = executor;
      this.tasks = new ArrayDeque();
      this.runner = new SerialWorker(this);
      this.state = SerialRunState.IDLE;
      this.runIndex = 0L;
   }

   @Override
   public final void execute(Runnable task) {
      task.getClass();
      long index;
      SerialTask wrapped;
      synchronized (this.tasks) {
         SerialRunState current = this.state;
         // While a worker is running or already queued, the task only joins the deque and no new
         // worker is submitted.
         if (current == SerialRunState.RUNNING || current == SerialRunState.QUEUED) {
            this.tasks.add(task);
            return;
         }
         index = this.runIndex;
         // Only the task that starts a new worker is wrapped, and the wrapper is kept so it can be
         // found and removed again if submission fails.
         wrapped = new SerialTask(1, task);
         this.tasks.add(wrapped);
         this.state = SerialRunState.QUEUING;
      }

      try {
         this.delegate.execute(this.runner);
      } catch (RuntimeException | Error e) {
         synchronized (this.tasks) {
            SerialRunState current = this.state;
            // Take the task back out if the delegate rejected it before any worker picked it up.
            boolean removed = (current == SerialRunState.IDLE || current == SerialRunState.QUEUING) && this.tasks.removeLastOccurrence(wrapped);
            // A rejection is swallowed only when the task could not be taken back out, so it stays
            // queued; any other failure, or a rejection whose task was removed, is rethrown.
            if (!(e instanceof RejectedExecutionException) || removed) {
               throw e;
            }
            return;
         }
      }

      // This first read is outside the lock and is checked again inside it before state moves to
      // QUEUED.
      if (this.state == SerialRunState.QUEUING) {
         synchronized (this.tasks) {
            if (this.runIndex == index && this.state == SerialRunState.QUEUING) {
               this.state = SerialRunState.QUEUED;
            }
         }
      }
   }
}
