/*
 * Value holder pairing a ConfirmationGate task and its RequestId owner with a state Value and an
 * optional line of text. equals, hashCode and toString cover all four fields.
 */
package unnamed;

public final class TaskView {
    public final ConfirmationGate task;
    public final RequestId owner;
    public final Value state;
    public final String line;

    public TaskView(ConfirmationGate confirmationGate, RequestId requestId, Value state, String str) {
        // task and owner fail fast with NullPointerException when null. state is not checked here,
        // but equals and hashCode dereference it, so it must not be null either. line may be null.
        confirmationGate.getClass();
        requestId.getClass();
        this.task = confirmationGate;
        this.owner = requestId;
        this.state = state;
        this.line = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TaskView) {
            TaskView taskView = (TaskView) obj;
            if (Objects2.areEqual(this.task, taskView.task) && Objects2.areEqual(this.owner, taskView.owner) && this.state.equals(taskView.state) && Objects2.areEqual(this.line, taskView.line)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier mix in field order task, owner, state, line, with a null
        // line counting as 0, matching equals field for field.
        int hashCode = this.task.hashCode();
        int hashCode2 = ((hashCode * 31) + this.owner.hashCode()) * 31;
        int hashCode3 = (this.state.hashCode() + hashCode2) * 31;
        String str = this.line;
        int hashCode4 = hashCode3 + (str == null ? 0 : str.hashCode());
        return hashCode4;
    }

    public final String toString() {
        // The text starts with View, not TaskView.
        return "View(task=" + this.task + ", owner=" + this.owner + ", state=" + this.state + ", line=" + this.line + ")";
    }
}
