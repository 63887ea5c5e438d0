/*
 * Immutable record that ties a weakly held task to its owner, a goal key, a list of actions and a
 * truncation flag, with value-style equals, hashCode and toString.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

public final class Continuation2 {
    public final WeakReference task;
    public final TaskOwner owner;
    public final byte[] goalKey;
    public final List actions;
    public final boolean truncated;

    public Continuation2(
            WeakReference task,
            TaskOwner owner,
            byte[] goalKey,
            List actions,
            boolean truncated) {
        this.task = task;
        this.owner = owner;
        this.goalKey = goalKey;
        this.actions = actions;
        this.truncated = truncated;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Continuation2)) {
            return false;
        }
        Continuation2 continuation2 = (Continuation2) other;
        // WeakReference does not override equals, so this matches only when both records hold the
        // same reference object, not merely the same task.
        if (!task.equals(continuation2.task)) {
            return false;
        }
        if (!Equality.equal(owner, continuation2.owner)) {
            return false;
        }
        // Arrays use identity for equals, so goalKey must be the same array instance; hashCode
        // hashes the contents with Arrays.hashCode, which still gives equal records equal hashes.
        if (!goalKey.equals(continuation2.goalKey)) {
            return false;
        }
        return actions.equals(continuation2.actions) && truncated == continuation2.truncated;
    }

    public final int hashCode() {
        int i = task.hashCode() * 31;
        return Boolean.hashCode(truncated) + IdGenerator.combine((Arrays.hashCode(goalKey) + ((this.owner.hashCode() + i) * 31)) * 31, 31, actions);
    }

    public final String toString() {
        // goalKey is printed element by element, because an array's own toString shows only its
        // type and identity hash.
        String arrays = Arrays.toString(goalKey);
        StringBuilder sb = new StringBuilder();
        sb.append("Continuation(task=");
        sb.append(task);
        sb.append(", owner=");
        sb.append(owner);
        sb.append(", goalKey=");
        sb.append(arrays);
        sb.append(", actions=");
        sb.append(actions);
        sb.append(", truncated=");
        return Failures.appendValue(sb, truncated, ")");
    }
}
