/*
 * Pairs a delay, kept by the base class, with an action that run() invokes directly; toString
 * appends the action's text to the base class's text.
 */
package unnamed;

public final class DelayedRunTask extends TimedTaskBase {
    public final ScheduledAction task;

    public DelayedRunTask(long delayMillis, ScheduledAction task) {
        super(delayMillis);
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.run();
    }

    @Override
    public final String toString() {
        return super.toString() + this.task;
    }
}
