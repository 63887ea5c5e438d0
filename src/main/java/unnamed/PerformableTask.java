package unnamed;

public interface PerformableTask extends AutoCloseable {
    ActionResult2 perform(Task2 task) throws InterruptedException;

    boolean getInputApplied();

    TextSource getTarget();
}
