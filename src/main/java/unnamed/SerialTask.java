package unnamed;

/** A task handed to a SerialExecutor, kept as its own object so a rejected hand-off can take exactly it back out. */
public final class SerialTask implements Runnable {
   public final int kind;
   public final Runnable task;

   public SerialTask(int kind, Runnable task) {
      this.kind = kind;
      this.task = task;
   }

   @Override
   public final void run() {
      task.run();
   }

   @Override
   public final String toString() {
      return task.toString();
   }
}
