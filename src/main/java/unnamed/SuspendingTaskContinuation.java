package unnamed;

public final class SuspendingTaskContinuation extends ResumableJob {
    public final SuspendingTask owner;
    public int state;
    public Object result;

    public SuspendingTaskContinuation(SuspendingTask owner, ResumableJob completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object resumeWith(Object outcome) {
        this.result = outcome;
        this.state |= Integer.MIN_VALUE;
        return SuspendingTask.execute(owner, null, null, this);
    }
}
