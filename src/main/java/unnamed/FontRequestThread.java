/*
 * A thread with a fixed name that sets its own OS priority to 10 before running the wrapped
 * Runnable.
 */
package unnamed;

public final class FontRequestThread extends Thread {
    public final int priority;

    public FontRequestThread(Runnable runnable) {
        super(runnable, "fonts-androidx");
        priority = 10;
    }

    public final void run() {
        // Process.setThreadPriority acts on the calling thread, so it has to run here inside the
        // new thread, not in the constructor.
        android.os.Process.setThreadPriority(this.priority);
        super.run();
    }
}
