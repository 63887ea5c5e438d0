package unnamed;

/**
 * How a screenshot request ended: the saved file's path, or the status saying why there is none.
 * The mask's bit 1 leaves text out and bit 2 leaves status out.
 */
public final class StatusResult {
    public final String text;
    public final SecurityStatus status;

    public StatusResult(String text, SecurityStatus status, int mask) {
        this.text = (mask & 1) != 0 ? null : text;
        this.status = (mask & 2) != 0 ? null : status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StatusResult)) return false;
        StatusResult other = (StatusResult) o;
        return Equality.areEqual(text, other.text) && status == other.status;
    }

    @Override
    public int hashCode() {
        return (text == null ? 0 : text.hashCode()) * 31 + (status == null ? 0 : status.hashCode());
    }

    @Override
    public String toString() {
        return "StatusResult(text=" + text + ", status=" + status + ")";
    }
}
