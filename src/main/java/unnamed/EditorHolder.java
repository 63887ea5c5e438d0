package unnamed;

/**
 * The running task as the overlay may act on it: [target] is set while a task can take typed
 * input, and [activeTarget] while the capsule's input line is open for it.
 */
public final class EditorHolder {
    /** Where the overlay gets the running task from: asked with a sink, it reports whether a task is there. */
    public kotlin.jvm.functions.Function1 source;
    public volatile EditRequest target;
    public EditRequest activeTarget;
}
