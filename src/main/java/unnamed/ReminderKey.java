/*
 * Immutable key naming one revision of a task, rendered either as a "dsh-reminder:" string or as a
 * dsh-reminder URI; equality and hashing use both taskId and revision.
 */
package unnamed;

import android.net.Uri;

public final class ReminderKey {
    public final String taskId;
    public final long revision;

    /**
     * Argument order is revision first, then taskId, the reverse of the field order.
     */
    public ReminderKey(long j, String str) {
        this.taskId = str;
        this.revision = j;
    }

    public final String toKeyString() {
        // For taskId "a" and revision 7 this yields "dsh-reminder:a:7".
        return "dsh-reminder:" + this.taskId + ":" + this.revision;
    }

    public final Uri toUri(String str) {
        Uri build = new Uri.Builder().scheme("dsh-reminder").authority(str).appendPath(this.taskId).appendPath(String.valueOf(this.revision)).build();
        build.getClass();
        return build;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReminderKey)) {
            return false;
        }
        ReminderKey reminderKey = (ReminderKey) obj;
        // A null taskId makes this call throw, as does hashCode below.
        return this.taskId.equals(reminderKey.taskId) && this.revision == reminderKey.revision;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.revision) + (this.taskId.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return IdGenerator.newBuilder(this.revision, "ReminderKey(taskId=", this.taskId, ", revision=").append(")").toString();
    }
}
