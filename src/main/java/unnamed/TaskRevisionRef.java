/*
 * Pairs a task id and a revision with the BubbleKind that owns them.
 */
package unnamed;

public final class TaskRevisionRef {
    public final long taskId;
    public final long taskRev;
    public final BubbleKind owner;

    public TaskRevisionRef(long taskId, long taskRev, BubbleKind owner) {
        // owner must not be null.
        owner.getClass();
        this.taskId = taskId;
        this.taskRev = taskRev;
        this.owner = owner;
    }
}
