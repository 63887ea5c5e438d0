package unnamed;

/**
 * Warnings the overlay shows about the task's setup; each flag is one issue, in the order the
 * overlay lists them.
 */
public final class TaskInfo {
    public final boolean firstIssue;
    public final boolean secondIssue;
    public final boolean thirdIssue;

    public TaskInfo(boolean firstIssue, boolean secondIssue, boolean thirdIssue) {
        this.firstIssue = firstIssue;
        this.secondIssue = secondIssue;
        this.thirdIssue = thirdIssue;
    }

    public final boolean hasWarnings() {
        return firstIssue || secondIssue || thirdIssue;
    }
}
