package unnamed;

public final class SystemImeEvent {
    public final long timestamp;
    public final String event;
    public final Boolean fromUser;
    public final String reason;
    public final String origin;

    public SystemImeEvent(long timestamp, String event, Boolean fromUser, String reason, String origin) {
        this.timestamp = timestamp;
        this.event = event;
        this.fromUser = fromUser;
        this.reason = reason;
        this.origin = origin;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SystemImeEvent) {
                SystemImeEvent other = (SystemImeEvent) o;
                if (timestamp == other.timestamp && event.equals(other.event) && Equality.areEqual(fromUser, other.fromUser) && reason.equals(other.reason) && origin.equals(other.origin)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int h = IdGenerator.hashString(Long.hashCode(this.timestamp) * 31, 31, event);
        Boolean fromUser = this.fromUser;
        int h1 = IdGenerator.hashString((h + (fromUser == null ? 0 : fromUser.hashCode())) * 31, 31, reason);
        return origin.hashCode() + h1;
    }

    @Override
    public final String toString() {
        return "SystemImeEvent(timestamp=" + timestamp + ", event=" + event + ", fromUser=" + fromUser + ", reason=" + reason + ", origin=" + origin
                + ")";
    }
}
