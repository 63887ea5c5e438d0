package unnamed;

/**
 * The prompt a task waits on, while one is shown: handler holds its PendingRequest, read and changed
 * under guardState. A task that stops cancels it (TaskCommandHandler kind 5).
 */
public final class GestureTarExtractor {
    public final Object guardState = new Object();
    public Object handler;
}
