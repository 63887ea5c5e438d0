package unnamed;

/** A task a trace self-check call runs under; a cancel of the call flags it as asked to stop. */
public final class TaskHandle {
    public volatile boolean cancelRequested;
}
