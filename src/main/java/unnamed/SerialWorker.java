package unnamed;

import android.util.Log;

/**
 * A SerialExecutor's worker on the delegate: runs the queued tasks one after another until the
 * queue is empty. An interrupt seen during a task is kept for the thread, not for the next task.
 */
public final class SerialWorker implements Runnable {
   public final SerialExecutor executor;

   public SerialWorker(SerialExecutor executor) {
      this.executor = executor;
   }

   @Override
   public final void run() {
      try {
         workOnQueue();
      } catch (Error e) {
         synchronized (executor.tasks) {
            executor.state = SerialRunState.IDLE;
         }
         throw e;
      }
   }

   private void workOnQueue() {
      boolean interrupted = false;
      boolean running = false;
      try {
         while (true) {
            Runnable task;
            synchronized (executor.tasks) {
               if (!running) {
                  if (executor.state == SerialRunState.RUNNING) {
                     return;
                  }
                  executor.runIndex++;
                  executor.state = SerialRunState.RUNNING;
                  running = true;
               }
               task = (Runnable) executor.tasks.poll();
               if (task == null) {
                  executor.state = SerialRunState.IDLE;
                  return;
               }
            }
            interrupted |= Thread.interrupted();
            try {
               task.run();
            } catch (RuntimeException e) {
               Log.e("SerialExecutor", "Exception while executing runnable " + task, e);
            }
         }
      } finally {
         if (interrupted) {
            Thread.currentThread().interrupt();
         }
      }
   }
}
