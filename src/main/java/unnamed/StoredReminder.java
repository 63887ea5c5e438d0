/*
 * An immutable record of one stored reminder: its key and current flag, operation and executor,
 * text, local date, time, zone, offset and epoch time, plus state, wait reason, a cancel flag and
 * a notification claim. It supplies field-by-field equals, a matching hashCode and a readable
 * toString.
 */
package unnamed;

public final class StoredReminder {
    public final ReminderKey key;
    public final boolean current;
    public final String operation;
    public final String executorId;
    public final String text;
    public final String localDate;
    public final String localTime;
    public final String zoneId;
    /**
     * offsetSeconds and epochMs are boxed so each can be absent (null).
     */
    public final Integer offsetSeconds;
    public final Long epochMs;
    public final String state;
    public final String waitReason;
    public final boolean cancelRequested;
    public final String notificationClaim;
    /**
     * Stores each argument unchanged, without validation.
     */
    public StoredReminder(ReminderKey key, boolean current, String operation, String executorId,
                          String text, String localDate, String localTime, String zoneId,
                          Integer offsetSeconds, Long epochMs, String state, String waitReason,
                          boolean cancelRequested, String notificationClaim) {
        this.key = key;
        this.current = current;
        this.operation = operation;
        this.executorId = executorId;
        this.text = text;
        this.localDate = localDate;
        this.localTime = localTime;
        this.zoneId = zoneId;
        this.offsetSeconds = offsetSeconds;
        this.epochMs = epochMs;
        this.state = state;
        this.waitReason = waitReason;
        this.cancelRequested = cancelRequested;
        this.notificationClaim = notificationClaim;
    }
    @Override
    public final boolean equals(Object o2) {
        if (this == o2) return true;
        if (!(o2 instanceof StoredReminder)) return false;
        StoredReminder o = (StoredReminder) o2;
        // key, operation, executorId and state are compared with their own equals, so on this side
        // they must be non-null. The nullable fields go through Equality.equal, and the two
        // booleans are compared with ==.
        return key.equals(o.key)
                && current == o.current
                && operation.equals(o.operation)
                && executorId.equals(o.executorId)
                && Equality.equal(text, o.text)
                && Equality.equal(localDate, o.localDate)
                && Equality.equal(localTime, o.localTime)
                && Equality.equal(zoneId, o.zoneId)
                && Equality.equal(offsetSeconds, o.offsetSeconds)
                && Equality.equal(epochMs, o.epochMs)
                && state.equals(o.state)
                && Equality.equal(waitReason, o.waitReason)
                && cancelRequested == o.cancelRequested
                && Equality.equal(this.notificationClaim, o.notificationClaim);
    }
    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with a 31 multiplier, so equal reminders hash
        // alike; each nullable field adds 0 when null.
        int result = StringUtils.hashWith(StringUtils.hashWith(Failures.hashBoolean(key.hashCode() * 31, 31, current), 31, operation), 31, executorId);
        String str = text;
        // Example: with text null, the running value r becomes r * 31 here; with text "a" it
        // becomes (r + 97) * 31.
        int hashCode = (result + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = localDate;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = localTime;
        int hashCode3 = (hashCode2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = zoneId;
        int hashCode4 = (hashCode3 + (str4 == null ? 0 : str4.hashCode())) * 31;
        Integer num = offsetSeconds;
        int hashCode5 = (hashCode4 + (num == null ? 0 : num.hashCode())) * 31;
        Long l = epochMs;
        int a = StringUtils.hashWith((hashCode5 + (l == null ? 0 : l.hashCode())) * 31, 31, state);
        String str5 = waitReason;
        int b = Failures.hashBoolean((a + (str5 == null ? 0 : str5.hashCode())) * 31, 31, cancelRequested);
        String str6 = this.notificationClaim;
        // The last field is added without a further multiply.
        return b + (str6 == null ? 0 : str6.hashCode());
    }
    @Override
    public final String toString() {
        // Output takes the form StoredReminder(key=..., current=true, operation=..., ...), with
        // boxed nulls printed as null.
        StringBuilder sb = new StringBuilder("StoredReminder(key=");
        sb.append(key);
        sb.append(", current=");
        sb.append(current);
        sb.append(", operation=");
        // Each appendFields call is passed a value, the next label, another value and the label
        // after it, in output order.
        IdGenerator.appendFields(sb, operation, ", executorId=", executorId, ", text=");
        IdGenerator.appendFields(sb, text, ", localDate=", localDate, ", localTime=");
        IdGenerator.appendFields(sb, localTime, ", zoneId=", zoneId, ", offsetSeconds=");
        sb.append(offsetSeconds);
        sb.append(", epochMs=");
        sb.append(epochMs);
        sb.append(", state=");
        IdGenerator.appendFields(sb, state, ", waitReason=", waitReason, ", cancelRequested=");
        sb.append(cancelRequested);
        sb.append(", notificationClaim=");
        sb.append(this.notificationClaim);
        sb.append(")");
        return sb.toString();
    }
}
