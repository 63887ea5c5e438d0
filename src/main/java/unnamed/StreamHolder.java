/*
 * Holds a TaskRevisionRef source, an active flag that starts true, and a pending DispatchTask2
 * that starts null.
 */
package unnamed;

public final class StreamHolder {

    public final TaskRevisionRef source;
    public boolean active;
    public DispatchTask2 pending;

    public StreamHolder(TaskRevisionRef taskRevisionRef) {
        this.source = taskRevisionRef;
        this.active = true;
    }
}
