/*
 * Immutable record of one line: id, text, a user flag, a timestamp and an optional task URI.
 * Equality and hashing cover all five fields. id and text must be non-null, since both are
 * dereferenced, while taskUri may be null.
 */
package unnamed;

public final class Line {
    public final String id;
    public final String text;
    public final boolean user;
    public final long ts;
    public final String taskUri;

    public Line(String id, String text, boolean user, long ts, String taskUri) {
        this.id = id;
        this.text = text;
        this.user = user;
        this.ts = ts;
        this.taskUri = taskUri;
    }

    @Override
    public boolean equals(Object o) {
        // z starts true so a same-reference comparison returns at once; every failed check falls
        // through to z = false.
        boolean z = true;
        if (this != o) {
            if (o instanceof Line) {
                Line line = (Line) o;
                if (id.equals(line.id)) {
                    if (text.equals(line.text) && user == line.user && ts == line.ts && Equality.areEqual(taskUri, line.taskUri)) {
                        return z;
                    }
                }
            }
            z = false;
        }
        return z;
    }

    @Override
    public int hashCode() {
        // Chains the fields with multiplier 31 through the helper hashes, starting from 31 times
        // id's hash.
        int hash = Failures.hashBoolean(IdGenerator.hashString(id.hashCode() * 31, 31, this.text), 31, this.user);
        int withTs = IdGenerator.hashLong(ts, hash, 31);
        String taskUri = this.taskUri;
        // A null taskUri adds 0, matching the null-tolerant equals check.
        return withTs + (taskUri == null ? 0 : taskUri.hashCode());
    }

    @Override
    public String toString() {
        return "Line(id=" + id + ", text=" + text + ", user=" + user + "" + ts + ", taskUri=" + taskUri + ")";
    }
}
