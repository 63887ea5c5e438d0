package unnamed;

/** The limiter a CancellationCoordinator is built with (it only holds it). */
public final class TaskInvoker {
}
