package unnamed;

import java.util.LinkedHashMap;

/** Where a learned skill came from: the task id and its source prefix, written "source/id" (for example runs/42). */
public final class OutcomeContext {
    public final long id;
    public final String source;

    public OutcomeContext(long id, String source) {
        this.id = id;
        this.source = source;
    }

    public final String summary() {
        return this.source + '/' + this.id;
    }

    public final LinkedHashMap<String, Object> toMap() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("source", this.source);
        map.put("id", Long.valueOf(this.id));
        return map;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof OutcomeContext)) return false;
        OutcomeContext that = (OutcomeContext) other;
        return this.id == that.id && Equality.areEqual(this.source, that.source);
    }

    @Override
    public int hashCode() {
        return Long.hashCode(this.id) * 31 + this.source.hashCode();
    }

    @Override
    public String toString() {
        return "OutcomeContext(id=" + this.id + ", source=" + this.source + ')';
    }
}
